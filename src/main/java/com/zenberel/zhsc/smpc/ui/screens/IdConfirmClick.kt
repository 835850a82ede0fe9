/*
 * Click handler that opens the identity confirmation page in the web view.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.navigation.MainActions

class IdConfirmClick(private val actions: MainActions): ()->Unit {

    override fun invoke() {
        actions.gotoWebView("https://portal.example/scxeH5/idConfirm")
    }

}
