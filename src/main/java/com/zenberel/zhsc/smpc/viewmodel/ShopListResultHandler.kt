/*
 * On success, pushes just the records of the shop response into shopList, while an error leaves
 * shopList untouched.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.zenberel.zhsc.smpc.model.ShopModel
import com.zenberel.zhsc.smpc.network.HttpResult

internal class ShopListResultHandler(private val viewModel: MainViewModel) {

    fun handle(result: HttpResult<ShopModel>) {
        when (result) {
            is HttpResult.Success -> viewModel.shopList.value = result.result.records
            is HttpResult.Error -> Unit
        }
    }
}
