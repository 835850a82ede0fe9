/*
 * Opens the mall center page for the item's newCatId, the shared center id and the given name when
 * invoked.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.model.InvestmentBusinessInfo
import com.zenberel.zhsc.smpc.navigation.MainActions
import kotlin.jvm.internal.Ref

internal class MallView3ClickAction(
    private val actions: MainActions,
    private val item: InvestmentBusinessInfo,
    private val investmentCenter: Ref.ObjectRef<String>,
    private val name: String
) : () -> Unit {
    override fun invoke() {
        // Reads investmentCenter.element at click time, so a later change to that shared reference
        // shows up in the URL.
        actions.gotoWebView("https://shop.example/h5/mallCenter?" +
            "shopNewAreaId=${item.newCatId}" +
            "&shopMarketId=${investmentCenter.element}" +
            "&investmentCenterName=${name}"
        )
    }
}
