/*
 * Text-field callback that stores each edited verification code into the shared code state.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.runtime.MutableState

/** 验证码输入回调 → 写入 code */
internal class CodeInput(private val code: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        code.value = it
    }
}
