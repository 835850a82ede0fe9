/*
 * Feeds a successful business list to the view model. businessList gets the items, and
 * businessTypeList gets a fixed first label followed by each item's originType. For example, with
 * three items, label 2 matches item 1.
 */
package com.zenberel.zhsc.smpc.viewmodel

import androidx.compose.runtime.mutableStateOf
import com.zenberel.zhsc.smpc.model.InvestmentBusinessModel
import com.zenberel.zhsc.smpc.network.HttpResult

fun MainViewModel.handleBusinessTypeResult(result: HttpResult<List<InvestmentBusinessModel>>) {
    when(result){
        is HttpResult.Success -> {
            val typeList = mutableListOf<String>("综合推荐").apply {
                result.result.forEach {
                    add(it.originType)
                }
            }
            businessTypeList.value = typeList
            businessList.value = result.result

            // This replaces the state object itself, not its value, so anything still holding the
            // old classifyIndex won't see the change.
            classifyIndex = mutableStateOf(true)
        }

        is HttpResult.Error -> {}

    }
}
