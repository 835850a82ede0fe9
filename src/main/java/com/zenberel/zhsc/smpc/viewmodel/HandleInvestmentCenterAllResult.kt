/*
 * Builds the investment centre tabs from a successful list. investmentCenterTypeList gets a fixed
 * first label followed by each investmentCenterName, and investmentCenterAllList gets the items.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.zenberel.zhsc.smpc.model.InvestmentBusinessModel
import com.zenberel.zhsc.smpc.network.HttpResult

fun MainViewModel.handleInvestmentCenterAllResult(result: HttpResult<List<InvestmentBusinessModel>>) {
    when(result){
        is HttpResult.Success -> {
            // With two items there are three labels, so the item index is the label index minus
            // one.
            val typeList = mutableListOf<String>("综合推荐").apply {
                result.result.forEach {
                    add(it.investmentCenterName)
                }
            }
            investmentCenterTypeList.value = typeList
            investmentCenterAllList.value = result.result
        }

        is HttpResult.Error -> {}

    }
}
