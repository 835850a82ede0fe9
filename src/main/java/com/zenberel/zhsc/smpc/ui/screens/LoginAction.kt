/*
 * Login button handler that checks the agreement flag first, then validates fields by loginMode
 * and calls one UserViewModel login method. Mode 0 requires a non-empty mobile of exactly 11
 * characters and a non-empty code before loginSMS. Any other mode requires a non-empty account and
 * password before login. Each failed check shows one toast and returns, so at most one message
 * appears per click.
 */
package com.zenberel.zhsc.smpc.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.zenberel.zhsc.smpc.App
import com.zenberel.zhsc.smpc.viewmodel.UserViewModel
import com.luck.picture.lib.utils.ToastUtils

/** 校验同意框+按模式校验字段，再调 ViewModel 登录 */
internal class LoginAction(
    private val agree: MutableState<Boolean>,
    private val mobile: MutableState<String>,
    private val code: MutableState<String>,
    private val viewModel: UserViewModel,
    private val password: MutableState<String>,
    private val context: Context,
    private val loginMode: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        if (agree.value) {
            // Only 0 selects SMS login; every other value, including the 1 set by
            // SelectPasswordLogin, takes the password branch.
            if (loginMode.value == 0) {
                // 验证码登录：校验手机号/验证码
                if (mobile.value.isEmpty()) {
                    ToastUtils.showToast(App.CONTEXT, "请输入手机号")
                    return
                }
                // This checks length only: a 10-character entry fails, while any 11 characters
                // pass, digits or not.
                if (mobile.value.length != 11) {
                    ToastUtils.showToast(App.CONTEXT, "手机号格式错误")
                    return
                }
                if (code.value.isEmpty()) {
                    ToastUtils.showToast(App.CONTEXT, "请输入验证码")
                    return
                }
                viewModel.loginSMS(mobile.value, code.value)
            } else {
                // 密码登录：校验账号/密码
                if (mobile.value.isEmpty()) {
                    ToastUtils.showToast(App.CONTEXT, "请输入账号")
                    return
                }
                if (password.value.isEmpty()) {
                    ToastUtils.showToast(App.CONTEXT, "密码")
                    return
                }
                viewModel.login(mobile.value, password.value)
            }
        } else {
            // 未勾选同意框：提示须阅读并同意协议与隐私
            Toast.makeText(context, "请阅读并同意《用户协议》和《隐私政策》", Toast.LENGTH_SHORT).show()
        }
    }
}
