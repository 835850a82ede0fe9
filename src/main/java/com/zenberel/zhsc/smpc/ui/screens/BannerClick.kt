/*
 * Click handler for one banner page that looks up its banner by the captured index and chooses a
 * web-view destination from the externalLink flag.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.runtime.MutableState
import com.zenberel.zhsc.smpc.model.BannerModel
import com.zenberel.zhsc.smpc.navigation.MainActions

class BannerClick(
    private val bannerList: MutableState<List<BannerModel>>,
    private val page: Int,
    private val actions: MainActions) : ()->Unit {
    override fun invoke() {
        // The list is read at click time, not when the handler is built.
        val bannerModel = bannerList.value[page]
        when (bannerModel.externalLink) {
            "0" -> {
                // With externalLink "0", only jumpFlag "1" opens the in-app detail page by id;
                // other jumpFlag values do nothing.
                if (bannerModel.jumpFlag == "1") {//外链APP内
                    actions.gotoWebView("https://portal.example/scxeH5/swiperDetail?id=" + bannerModel.id)
                }
             }

            "1" -> {//外链
                // A null jumpPathUrl opens an empty string, and other externalLink values are
                // ignored.
                actions.gotoWebView(bannerModel.jumpPathUrl ?: "")
            }
        }
    }

}
