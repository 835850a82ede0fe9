/*
 * Click handler that opens the product list web page filtered by the InvestmentBusinessInfo's
 * catId, which is placed into the query string with no default.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.model.InvestmentBusinessInfo
import com.zenberel.zhsc.smpc.navigation.MainActions

internal class BannerCategoryAction(
    private val actions: MainActions,
    private val item: InvestmentBusinessInfo,
) : () -> Unit{
    override fun invoke(){
        actions.gotoWebView("https://mall.example/scxeH5/productList?affCat=${item.catId}")
    }
}
