/*
 * Publishes a successful banner list to bannerModelList. An Error is ignored, so the previous list
 * stays.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.zenberel.zhsc.smpc.model.BannerModel
import com.zenberel.zhsc.smpc.network.HttpResult

fun MainViewModel.handleBannerResult(result: HttpResult<List<BannerModel>>) {
    when(result){
        is HttpResult.Success -> bannerModelList.value = result.result

        is HttpResult.Error -> {}

    }
}
