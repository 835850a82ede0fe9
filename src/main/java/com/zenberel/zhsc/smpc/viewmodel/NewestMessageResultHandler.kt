/*
 * Stores a successful newest-message list in the view model and derives readTotal from it in the
 * same step, so the two always agree, while an error updates neither.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.zenberel.zhsc.smpc.model.MessageNewestModel
import com.zenberel.zhsc.smpc.model.ReadTotalModel
import com.zenberel.zhsc.smpc.network.HttpResult

internal class NewestMessageResultHandler(private val viewModel: MainViewModel) {

    fun handle(result: HttpResult<List<MessageNewestModel>>) {
        when (result) {
            is HttpResult.Success -> {
                // A list of three messages gives a total of "3", and an empty list gives "0".
                viewModel.messageNewestList.value = result.result
                // The list holds the unread messages, so its size is the bell's unread total
                viewModel.readTotal.value = ReadTotalModel(result.result.size.toString())
            }
            is HttpResult.Error -> Unit
        }
    }
}
