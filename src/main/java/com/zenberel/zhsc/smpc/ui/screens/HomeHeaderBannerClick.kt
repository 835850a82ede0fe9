/*
 * Handles a tap on a header banner. It reads the banner at the given position from the current
 * list state when clicked, and its flags choose between scrolling the view model to page 1 and
 * opening a web view.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.runtime.MutableState

import com.zenberel.zhsc.smpc.model.BannerModel
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel

internal class HomeHeaderBannerClick(
    private val bannerModelList: MutableState<List<BannerModel>>,
    private val position: Int,
    private val viewModel: MainViewModel,
    private val mainActions: MainActions
) : () -> Unit {
    override fun invoke() {
        // An urlFlag other than "0" or "1" leaves the click with no effect.
        if (bannerModelList.value[position].urlFlag == "0") {
            viewModel.scrollToPage(1)
        } else if (bannerModelList.value[position].urlFlag == "1") {
            bannerModelList.value[position].apply {
                if ("0" == externalLink) {
                    if ("1" == jumpFlag) {
                        mainActions.gotoWebView.invoke(
                            "https://app.example/scxeH5/swiperDetail?id=${this.id}"
                        )
                    }

                } else if ("1" == externalLink) {
                    // A null jumpPathUrl is passed on as an empty string.
                    mainActions.gotoWebView.invoke(this.jumpPathUrl ?: "")
                }
            }

        }

    }
}
