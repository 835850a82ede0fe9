/*
 * Runs a three-step password reset: send an SMS code, check it, then submit the new password. Each
 * step collects a repository flow inside the base class's async block, calls the caller's onResult
 * on Success, and shows the exception message in a Toast on Error. Compose state fields hold the
 * form input and the resend countdown, and the timer is shared by sendForgetSMS and onCleared.
 */
package com.zenberel.zhsc.smpc.viewmodel

import android.os.CountDownTimer
import android.widget.Toast
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavController
import com.zenberel.zhsc.smpc.App
import com.zenberel.zhsc.smpc.base.BaseViewModel
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.network.HttpResult
import com.zenberel.zhsc.smpc.repository.HttpRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest

class ResetPwdViewModel @Inject constructor(
    private val repo: HttpRepository,
) : BaseViewModel<Any>() {

    /**
     * Built from the application context as a default; setActions replaces it.
     */
    var mainActions: MainActions = MainActions(NavController(App.CONTEXT))

    fun setActions(actions: MainActions) {
        mainActions = actions
    }

    var isSendCode = mutableStateOf(false)
    var mobile = mutableStateOf("")
    var code = mutableStateOf("")
    var password = mutableStateOf("")
    var newPassword = mutableStateOf("")
    /**
     * Starts at 60 and is then written only by the timer, as whole seconds left.
     */
    var countDown = mutableStateOf(60)

    private var timer: CountDownTimer? = null

    fun sendForgetSMS(cellPhone: String, onResult: () -> Unit = {}) {
        async {
            // If a newer result arrives, collectLatest cancels the handling of the older one.
            repo.sendForgetSMS(cellPhone).collectLatest {
                when (it) {
                    is HttpResult.Success -> {
                        // This is set only on success, so a failed send leaves the code step
                        // hidden and the countdown untouched.
                        isSendCode.value = true
                        onResult()
                        // Counts the resend delay down in whole seconds, in place of an earlier count
                        timer?.cancel()
                        timer = object : CountDownTimer(60000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                // Integer division truncates, so 59,400 ms left shows as 59.
                                countDown.value = (millisUntilFinished / 1000).toInt()
                            }

                            override fun onFinish() {
                                // Ticks may stop above one second, so finishing sets 0 explicitly.
                                countDown.value = 0
                            }
                        }.start()
                    }

                    is HttpResult.Error -> {
                        Toast.makeText(App.CONTEXT, it.exception.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    fun forgetSMSCheck(cellPhone: String, code: String, onResult: () -> Unit = {}) {
        async {
            repo.forgetSMSCheck(cellPhone, code).collectLatest {
                when (it) {
                    is HttpResult.Success -> {
                        onResult()
                    }

                    is HttpResult.Error -> {
                        Toast.makeText(App.CONTEXT, it.exception.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    fun forgetPwdReset(cellPhone: String, code: String, password: String, onResult: () -> Unit = {}) {
        async {
            repo.forgetPwdReset(cellPhone, code, password).collectLatest {
                when (it) {
                    is HttpResult.Success -> {
                        Toast.makeText(App.CONTEXT, "重置密码成功", Toast.LENGTH_SHORT).show()
                        onResult()
                    }

                    is HttpResult.Error -> {
                        Toast.makeText(App.CONTEXT, it.exception.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    override fun start() {

    }

    override fun onCleared() {
        // Stops the timer so it no longer writes countDown after the ViewModel is gone.
        timer?.cancel()
        super.onCleared()
    }
}
