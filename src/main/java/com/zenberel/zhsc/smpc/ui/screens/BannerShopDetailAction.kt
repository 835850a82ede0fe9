/*
 * Click handler that opens the web page for a shop, chosen by position in shopList.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.model.ShopRecord
import com.zenberel.zhsc.smpc.navigation.MainActions

internal class BannerShopDetailAction(
    private val actions: MainActions,
    private val shopList: List<ShopRecord>,
    private val position: Int,
) : () -> Unit{
    override fun invoke(){
        // The list is indexed when the click happens, so position must still be within shopList
        // then, or this throws.
        actions.gotoWebView("https://mall.example/scxeH5/shopDetailv2?shopId=${shopList[position].shopId}")
    }
}
