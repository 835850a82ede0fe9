/*
 * Click handler that opens the web page for one PageRecord's product details, passing its
 * commodityId in the query string.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.model.PageRecord
import com.zenberel.zhsc.smpc.navigation.MainActions

internal class BannerProductDetailAction(
    private val actions: MainActions,
    private val item: PageRecord,
) : () -> Unit{
    override fun invoke(){
        actions.gotoWebView("https://mall.example/scxeH5/productDetails?commodityId=${item.commodityId}")
    }
}
