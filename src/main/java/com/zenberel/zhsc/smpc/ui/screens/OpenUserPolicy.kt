/*
 * Link-click callback that ignores the clicked text and asks MainActions to open the fixed
 * user-agreement page in a web view.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.navigation.MainActions

/** 点"《用户协议》" → MainActions.gotoWebView(用户协议 H5) */
internal class OpenUserPolicy(private val actions: MainActions) : (String) -> Unit {
    override fun invoke(it: String) =
        actions.gotoWebView("https://portal.example/scxeH5/userPolicy")
}
