package com.zenberel.zhsc.smpc.viewmodel

import com.zenberel.zhsc.smpc.model.MessageNewestModel
import com.zenberel.zhsc.smpc.network.HttpResult

internal class NewestMessageResultHandler(private val viewModel: MainViewModel) {

    fun handle(result: HttpResult<List<MessageNewestModel>>) {
        when (result) {
            is HttpResult.Success -> viewModel.messageNewestList.value = result.result
            is HttpResult.Error -> Unit
        }
    }
}
