/*
 * Sets waterfallList to the records of a successful goods page, replacing rather than appending.
 * Errors leave the list unchanged.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.zenberel.zhsc.smpc.model.FinePageModel
import com.zenberel.zhsc.smpc.network.HttpResult

fun MainViewModel.handleGoodsForHomepageResult(result: HttpResult<FinePageModel>) {
    when(result){
        is HttpResult.Success -> {
            waterfallList.value = result.result.records
        }

        is HttpResult.Error -> {}

    }
}
