/*
 * Opens the product list page filtered by the item's catType when invoked, reading catType at
 * click time.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.model.InvestmentBusinessInfo
import com.zenberel.zhsc.smpc.navigation.MainActions

internal class ClassifyInfoClickAction(
    private val actions: MainActions,
    private val item: InvestmentBusinessInfo
) : () -> Unit {
    override fun invoke() {
        actions.gotoWebView("https://shop.example/h5/productList?" +
            "category=${item.catType}")
    }
}
