/*
 * Opens the contact page in the web view on each click, with no login or status check.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.navigation.MainActions

/**
 * 联系我们点击事件
 */
private class MineContactAction(
    private val actions: MainActions
) : () -> Unit {
    override fun invoke() {
        actions.gotoWebView("https://app.example/scxeH5/contact")
    }
}
