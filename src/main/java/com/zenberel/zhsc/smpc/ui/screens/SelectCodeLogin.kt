/*
 * Sets the shared loginMode to 0, which LoginAction treats as SMS-code login.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.runtime.MutableState

/** 切到验证码登录模式 */
internal class SelectCodeLogin(private val loginMode: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        loginMode.value = 0
    }
}
