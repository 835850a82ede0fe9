/*
 * Callback that, when invoked, opens one fixed page through the web view navigation in
 * MainActions.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.navigation.MainActions

internal class IdConfirmAction(
    private val actions: MainActions,
): () -> Unit {
    override fun invoke() {
        actions.gotoWebView("https://mall.example/scxeH5/idConfirm")
    }
}
