/*
 * Invoked as a no-argument function, it routes a contract click through two checks in order: no
 * stored token sends the user to login, a certStatus of "0" shows the dialog, and anything else
 * opens the contract page.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.vanpra.composematerialdialogs.MaterialDialogState

/**
 * 我的合同点击事件
 */
private class MineContractAction(
    private val actions: MainActions,
    private val viewModel: MainViewModel,
    private val dialogState: MaterialDialogState
) : () -> Unit {
    override fun invoke() {
        if (DataStoreUtils.getSyncData("token", "").isEmpty()) { // 跳转登录
            actions.gotoLogin()
        } else {
            if (viewModel.userModel.value.imUserApp.certStatus == "0") { // 实名认证
                dialogState.show()
            } else { // 跳转H5
                actions.gotoWebView("https://app.example/scxeH5/myContract")
            }
        }
    }
}
