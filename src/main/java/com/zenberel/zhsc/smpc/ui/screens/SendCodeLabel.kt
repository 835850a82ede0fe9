/*
 * Supplies the send-code button text as a RowScope composable driven by two states. Before a code
 * is sent it shows a black prompt. After sending, it shows a grey resend label with the remaining
 * countdown.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.zenberel.zhsc.smpc.ui.theme.Black

/** 发送验证码按钮的文字（RowScope.Label） */
internal class SendCodeLabel(
    private val isSendCode: MutableState<Boolean>,
    private val countDown: MutableState<Int>,
) {
    @Composable
    fun RowScope.Label() {
        // Both states are read here, so Compose recomposes the label whenever either changes; for
        // example, countDown going from 59 to 58 updates the number in brackets.
        Text(
            text = if (isSendCode.value) "重新发送(${countDown.value})" else "获取验证码",
            color = if (isSendCode.value) Color(0xFFCCCCCC) else Black,
            fontSize = 14.sp,
        )
    }
}
