/*
 * Text-field callback storing each edited password into the shared password state read by password
 * login.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.runtime.MutableState

/** 密码输入回调 → 写入 password */
internal class PasswordInput(private val password: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        password.value = it
    }
}
