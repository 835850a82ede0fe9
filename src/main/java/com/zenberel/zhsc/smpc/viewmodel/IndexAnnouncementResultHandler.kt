/*
 * Copies a successful announcement response into the view model's announcementModel, while an
 * error is dropped and the last announcement stays in place.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.zenberel.zhsc.smpc.model.AnnouncementModel
import com.zenberel.zhsc.smpc.network.HttpResult

internal class IndexAnnouncementResultHandler(private val viewModel: MainViewModel) {

    fun handle(result: HttpResult<AnnouncementModel>) {
        when (result) {
            is HttpResult.Success -> viewModel.announcementModel.value = result.result
            is HttpResult.Error -> Unit
        }
    }
}
