/*
 * Callback that opens the product details page in the web view for the commodity held in a
 * PageRecord.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.model.PageRecord
import com.zenberel.zhsc.smpc.navigation.MainActions

internal class ProductDetailAction(
    private val actions: MainActions,
    private val record: PageRecord,
): () -> Unit {
    override fun invoke() {
        // The record's commodityId becomes the query value, so commodityId 42 ends the address
        // with commodityId=42.
        actions.gotoWebView("https://mall.example/scxeH5/productDetails?commodityId=${record.commodityId}")
    }
}
