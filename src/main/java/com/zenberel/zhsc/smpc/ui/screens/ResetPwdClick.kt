/*
 * Click handler that navigates to the password reset screen through MainActions.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.navigation.MainActions

class ResetPwdClick(private val actions: MainActions) : () -> Unit {
    override fun invoke() {
        actions.gotoResetPwd()
    }
}
