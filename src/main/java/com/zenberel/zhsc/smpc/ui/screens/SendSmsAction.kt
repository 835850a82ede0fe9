/*
 * Send-code click handler that passes the current mobile value to UserViewModel.sendSMSLogin with
 * no local format check.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.runtime.MutableState
import com.zenberel.zhsc.smpc.viewmodel.UserViewModel

/** "获取验证码"点击 → ViewModel.sendSMSLogin(手机号) */
internal class SendSmsAction(
    private val viewModel: UserViewModel,
    private val mobile: MutableState<String>,
) : () -> Unit {
    override fun invoke() = viewModel.sendSMSLogin(mobile.value)
}
