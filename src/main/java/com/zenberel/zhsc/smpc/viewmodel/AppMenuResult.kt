/*
 * Publishes a fetched menu list to menuModelList and clears the global home-menu refresh flag.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.model.MenuModel
import com.zenberel.zhsc.smpc.network.HttpResult

internal fun handleAppMenuResult(viewModel: MainViewModel, result: HttpResult<out List<MenuModel>>) {
    when (result) {
        is HttpResult.Success -> {
            // The flag is cleared only on success, so a failed fetch leaves it set.
            Constant.isRefreshHomeMenu = false
            viewModel.menuModelList.value = result.result
        }
        is HttpResult.Error -> {

        }
    }
}
