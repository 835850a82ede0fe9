/*
 * Invoked as a no-argument function, it guards the rent-order page behind a stored token and a
 * certStatus other than "0", falling back to login or the dialog.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.vanpra.composematerialdialogs.MaterialDialogState

/**
 * 租赁订单点击事件
 */
private class MineRentOrderAction(
    private val actions: MainActions,
    private val viewModel: MainViewModel,
    private val dialogState: MaterialDialogState
) : () -> Unit {
    override fun invoke() {
        if (DataStoreUtils.getSyncData("token", "").isEmpty()) { // 跳转登录
            actions.gotoLogin()
        } else {
            // Reached only after the token check passes, so a user without a token never sees the
            // dialog.
            if (viewModel.userModel.value.imUserApp.certStatus == "0") { // 实名认证
                dialogState.show()
            } else { // 跳转H5
                actions.gotoWebView("https://app.example/scxeH5/rerentOrder")
            }
        }
    }
}
