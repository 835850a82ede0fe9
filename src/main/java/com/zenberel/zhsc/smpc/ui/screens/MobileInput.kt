/*
 * Text-field callback writing each edited value into mobile, which serves as phone number or
 * account.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.runtime.MutableState

/** 手机号输入回调 → 写入 mobile */
internal class MobileInput(private val mobile: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        mobile.value = it
    }
}
