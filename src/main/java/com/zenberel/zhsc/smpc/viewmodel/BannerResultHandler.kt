/*
 * Publishes a successful banner-list response to the view model's bannerList, while an error is
 * ignored and leaves bannerList with its previous value.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.zenberel.zhsc.smpc.model.BannerModel
import com.zenberel.zhsc.smpc.network.HttpResult

internal class BannerResultHandler(private val viewModel: MainViewModel) {

    fun handle(result: HttpResult<List<BannerModel>>) {
        when (result) {
            is HttpResult.Success -> viewModel.bannerList.value = result.result
            is HttpResult.Error -> Unit
        }
    }
}
