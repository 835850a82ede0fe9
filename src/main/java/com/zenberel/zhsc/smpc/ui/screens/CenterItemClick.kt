/*
 * Handles a tap on an investment-center item. It moves the pager to page 1, sets the shopping
 * flags and, when the type list is long enough, selects the category tab matching the item's code.
 * Every selection is stored by assigning a new mutableStateOf to a MainViewModel field.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.runtime.mutableStateOf

import com.zenberel.zhsc.smpc.model.InvestmentBusinessModel
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel

// 招商中心项点击：切到第 1 页（商品）并按 investmentCenter code 映射到对应分类 tab。
internal class CenterItemClick(
    private val item: InvestmentBusinessModel,
    private val viewModel: MainViewModel,
) : () -> Unit {
    override fun invoke() {
        // Any code not listed, including null, falls through to tab 0.
        val index = when (item.investmentCenter) {
            "10000001" -> 1
            "10000007" -> 2
            "10000006" -> 3
            "10000003" -> 4
            "10000004" -> 5
            "10000008" -> 6
            else -> 0
        }
        viewModel.scrollToPage(1)
        // These two flags are written even when the index check below fails and no tab gets
        // selected.
        viewModel.classifyIndex = mutableStateOf(false)
        viewModel.shoppingIndex = mutableStateOf(true)
        val size = viewModel.investmentCenterTypeList.value.size
        // A tab is chosen only once the type list holds it: "10000008" needs at least 7 entries.
        if (index < size) {
            // The index and the tab name come from the same position, so they always describe the
            // same tab.
            viewModel.selectedIndex = mutableStateOf(index)
            viewModel.selectedTabName = mutableStateOf(viewModel.investmentCenterTypeList.value[index])
            viewModel.homeToShopping = mutableStateOf(true)
        }
    }
}
