/*
 * On success, publishes only the records of the paged response to pageList and drops the paging
 * wrapper, while errors leave pageList unchanged.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.zenberel.zhsc.smpc.model.FinePageModel
import com.zenberel.zhsc.smpc.network.HttpResult

internal class PageListResultHandler(private val viewModel: MainViewModel) {

    fun handle(result: HttpResult<FinePageModel>) {
        when (result) {
            is HttpResult.Success -> viewModel.pageList.value = result.result.records
            is HttpResult.Error -> Unit
        }
    }
}
