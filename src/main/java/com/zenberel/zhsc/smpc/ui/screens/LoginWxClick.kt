/*
 * Click handler that starts loginWX on the view model only after the user has accepted the
 * agreement.
 */
package com.zenberel.zhsc.smpc.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.zenberel.zhsc.smpc.viewmodel.UserViewModel

class LoginWxClick(
    private val agree: MutableState<Boolean>,
    private val viewModel: UserViewModel,
    private val context: Context) : ()->Unit {
    override fun invoke() {
        // agree is read at click time; when false, a short toast asks for acceptance and no login
        // starts.
        if (agree.value) {
            viewModel.loginWX()
        } else {
            Toast.makeText(
                context,
                "请阅读并同意《用户协议》和《隐私政策》",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
