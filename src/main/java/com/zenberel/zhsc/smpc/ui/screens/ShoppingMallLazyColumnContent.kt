/*
 * Fills a LazyColumn with one section per name. A mode flag picks either the classify name list or
 * the mall name list, and each name is then routed to the mall or classify view that draws it.
 * Every input is a state holder. The name list is read when invoke runs, and each row reads its
 * section's data when that row composes.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

import com.zenberel.zhsc.smpc.model.InvestmentBusinessModel
import com.zenberel.zhsc.smpc.model.PageRecord
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel

/**
 * Builds the LazyColumn rows: one row per name, each routed to a view by its exact name.
 */
internal class ShoppingMallLazyColumnContent(
    private val classifyNames: MutableState<List<String>>,
    private val mallNames: MutableState<List<String>>,
    private val classifyIndex: MutableState<Boolean>,
    private val actions: MainActions,
    private val pageList: MutableState<List<PageRecord>>,
    private val viewModel: MainViewModel,
    private val investmentAllList: MutableState<List<InvestmentBusinessModel>>,
    private val businessList: MutableState<List<InvestmentBusinessModel>>,
    private val selectedIndex: MutableState<Int>
) : Function1<LazyListScope, Unit> {
    /**
     * An instance is passed as a LazyListScope builder, so invoke runs while the list content is
     * being built. Each row lambda captures namesList as it was at that moment, so a row index
     * always points into the same list that set the row count.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // Show the classify names or the mall names, depending on the current mode
        val namesList = if (classifyIndex.value) classifyNames.value else mallNames.value
        // No key is given, so rows are tracked by position, and the null content type puts every
        // row in one reuse group.
        lazyColumn.items(namesList.size, null, { null }) { index ->
            val name = namesList[index]
            // Names not matched exactly go to ContentClassifyView, which receives selectedIndex as
            // a plain Int read here.
            when (name) {
                "招商场" -> ContentMallView2(actions, viewModel, name, investmentAllList)
                "女装市场", "男装中心", "童装中心" -> ContentMallView3(name, actions, viewModel, investmentAllList)
                "综合市场", "鞋业中心" -> ContentMallView7(name, actions, viewModel, investmentAllList)
                "综合推荐" -> ContentClassifyMallView1(actions, pageList, viewModel)
                else -> ContentClassifyView(name, actions, viewModel, businessList, selectedIndex.value)
            }
        }
    }
}
