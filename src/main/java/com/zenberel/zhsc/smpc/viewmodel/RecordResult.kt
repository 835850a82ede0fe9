/*
 * Matches a result against Success and Error; neither branch performs any action.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.zenberel.zhsc.smpc.network.HttpResult

private suspend fun handleRecordResult(result: HttpResult<*>) {
    when(result){
        is HttpResult.Success -> {

        }
        is HttpResult.Error -> {

        }
    }
}
