/*
 * Publishes a successful homepage payload to homePageModel. An Error is ignored, so the last
 * loaded model stays in place.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.zenberel.zhsc.smpc.model.HomePageModel
import com.zenberel.zhsc.smpc.network.HttpResult

fun MainViewModel.handleHomepageResult(result: HttpResult<HomePageModel>) {
    when(result){
        is HttpResult.Success -> {
            homePageModel.value = result.result

        }

        is HttpResult.Error -> {}

    }
}
