/*
 * Invoked as a no-argument function, it routes a click: a user with no stored token goes to login,
 * and otherwise the supplied dialog may be shown.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.vanpra.composematerialdialogs.MaterialDialogState

private class MineCertDialogAction(
    private val actions: MainActions,
    private val viewModel: MainViewModel,
    private val dialogState: MaterialDialogState
) : () -> Unit {
    override fun invoke() {
        if (DataStoreUtils.getSyncData("token", "").isEmpty()) { // 跳转登录
            actions.gotoLogin()
        } else {
            // Only a certStatus of exactly "0" shows the dialog; any other value leaves the click
            // with no effect.
            if (viewModel.userModel.value.imUserApp.certStatus == "0") { // 实名认证
                dialogState.show()
            }
        }
    }
}
