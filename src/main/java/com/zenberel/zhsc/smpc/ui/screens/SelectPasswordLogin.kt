/*
 * Sets loginMode to 1; LoginAction sends any non-zero mode down the password-login branch.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.runtime.MutableState

/** 切到密码登录模式 */
internal class SelectPasswordLogin(private val loginMode: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        loginMode.value = 1
    }
}
