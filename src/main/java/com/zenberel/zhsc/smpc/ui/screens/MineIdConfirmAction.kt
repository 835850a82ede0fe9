/*
 * Opens the identity page in the web view directly, with no token or certStatus check first.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.navigation.MainActions

/**
 * 身份认证点击事件
 */
private class MineIdConfirmAction(
    private val actions: MainActions
) : () -> Unit {
    override fun invoke() {
        actions.gotoWebView("https://app.example/scxeH5/idConfirm")
    }
}
