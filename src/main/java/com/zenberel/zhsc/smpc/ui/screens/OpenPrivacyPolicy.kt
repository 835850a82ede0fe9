/*
 * Link-click callback that ignores the clicked text and asks MainActions to open the fixed
 * privacy-policy page in a web view.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.navigation.MainActions

/** 点"《隐私政策》" → MainActions.gotoWebView(隐私政策 H5) */
internal class OpenPrivacyPolicy(private val actions: MainActions) : (String) -> Unit {
    override fun invoke(it: String) =
        actions.gotoWebView("https://portal.example/scxeH5/privacyPolicy")
}
