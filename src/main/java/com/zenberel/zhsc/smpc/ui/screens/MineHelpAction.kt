/*
 * Opens the help page in the web view on each click, without checking login or status.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.navigation.MainActions

/**
 * 帮助点击事件
 */
private class MineHelpAction(
    private val actions: MainActions
) : () -> Unit {
    override fun invoke() {
        actions.gotoWebView("https://app.example/scxeH5/help")
    }
}
