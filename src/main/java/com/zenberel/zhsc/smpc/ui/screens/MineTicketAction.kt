/*
 * Routes an invoicing click through two gates: login when no stored token exists, the dialog when
 * certStatus is "0", otherwise the ticket page.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.vanpra.composematerialdialogs.MaterialDialogState

/**
 * 开票点击事件
 */
private class MineTicketAction(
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
                // Opened only for a user with a stored token whose certStatus is not "0".
                actions.gotoWebView("https://app.example/scxeH5/ticket")
            }
        }
    }
}
