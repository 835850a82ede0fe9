/*
 * Invoked as a no-argument function, it opens the expense-record page only for a user with a
 * stored token and a certStatus other than "0".
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.vanpra.composematerialdialogs.MaterialDialogState

/**
 * 消费记录点击事件
 */
private class MineExpenseRecordAction(
    private val actions: MainActions,
    private val viewModel: MainViewModel,
    private val dialogState: MaterialDialogState
) : () -> Unit {
    override fun invoke() {
        if (DataStoreUtils.getSyncData("token", "").isEmpty()) { // 跳转登录
            actions.gotoLogin()
        } else {
            // A status of "0" shows the dialog and stops there; the page is not opened on that
            // click.
            if (viewModel.userModel.value.imUserApp.certStatus == "0") { // 实名认证
                dialogState.show()
            } else { // 跳转H5
                actions.gotoWebView("https://app.example/scxeH5/expenseRecord")
            }
        }
    }
}
