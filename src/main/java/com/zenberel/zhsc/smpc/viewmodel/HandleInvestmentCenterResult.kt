/*
 * Replaces investmentCenterList with a successful response's list. It builds no labels, and an
 * Error changes nothing.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.zenberel.zhsc.smpc.model.InvestmentBusinessModel
import com.zenberel.zhsc.smpc.network.HttpResult

fun MainViewModel.handleInvestmentCenterResult(result: HttpResult<List<InvestmentBusinessModel>>) {
    when(result){
        is HttpResult.Success -> {
            investmentCenterList.value = result.result

        }

        is HttpResult.Error -> {}

    }
}
