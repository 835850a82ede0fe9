/*
 * Holds the login form state and runs each sign-in request: password, SMS code, WeChat
 * authorization and WeChat account binding. Each request method collects a repository flow inside
 * async. On Success it stores the returned token or unionid with DataStoreUtils and navigates
 * through mainActions or a callback; on Error it shows the message in a Toast. Both SMS senders
 * start a 60-second CountDownTimer that writes the remaining seconds into countDown for the UI.
 */
package com.zenberel.zhsc.smpc.viewmodel

import android.os.CountDownTimer
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavController
import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.App
import com.zenberel.zhsc.smpc.base.BaseViewModel
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.network.HttpResult
import com.zenberel.zhsc.smpc.repository.HttpRepository
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest

class UserViewModel @Inject constructor(private val repo: HttpRepository) : BaseViewModel<Any>() {

    var mainActions = MainActions(NavController(App.CONTEXT))

    /**
     * True while the login code's timer runs; sendSMSLogin sets it on success and only that
     * timer's onFinish clears it.
     */
    var isLoginSendCode: MutableState<Boolean> = mutableStateOf(false)

    var mobile: MutableState<String> = mutableStateOf("")
    var code: MutableState<String> = mutableStateOf("")
    var unionId: MutableState<String> = mutableStateOf("")
    var password: MutableState<String> = mutableStateOf("")
    var agree: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Seconds left on the most recent SMS timer; starts at 60, is overwritten on every tick by
     * either sender and is set to 0 when a timer finishes.
     */
    var countDown: MutableState<Int> = mutableStateOf(60)

    /**
     * Replaces the navigation handle used by the success branches; results read mainActions when
     * they arrive, so a replacement made before then is the one used.
     */
    fun setActions(actions: MainActions) {
        this.mainActions = actions
    }

    /**
     * 账号登录
     */
    fun login(phone: String, password: String) {
        async {
            // collectLatest drops the handling of an older emission when a newer one arrives;
            // result states other than Success and Error fall into the empty else and do nothing.
            repo.login(phone, password).collectLatest {
                when (it) {
                    is HttpResult.Success -> {
                        // Every sign-in path writes the key "token", so the most recent successful
                        // login overwrites any earlier value.
                        DataStoreUtils.putSyncData("token", it.result)
                        mainActions.popUpToMain()
                    }

                    is HttpResult.Error -> {
                        // On failure nothing is stored and no navigation happens; only the
                        // exception message is shown.
                        Toast.makeText(App.CONTEXT, it.exception.message, Toast.LENGTH_SHORT).show()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * 短信
     */
    fun loginSMS(phone: String, smsCode: String) {
        async {
            repo.loginSMS(phone, smsCode).collectLatest {
                when (it) {
                    is HttpResult.Success -> {
                        DataStoreUtils.putSyncData("token", it.result)
                        mainActions.popUpToMain()
                    }

                    is HttpResult.Error -> {
                        Toast.makeText(App.CONTEXT, it.exception.message, Toast.LENGTH_SHORT).show()
                    }

                    else -> {}
                }
            }
        }
    }


    override fun start() {}

    /**
     * 微信登陆授权
     */
    fun loginWX() {
        val wxAPI = WXAPIFactory.createWXAPI(App.CONTEXT, Constant.WX_APP_ID, false)
        val req = SendAuth.Req()
        // sendReq only starts the authorization; no reply to this request is handled in this
        // class.
        req.scope = "snsapi_userinfo"
        wxAPI.sendReq(req)
    }
    /**
     * 微信登陆
     */
    fun loginUnionId(code: String) {
        async {
            repo.loginUnionId(code).collectLatest {
                when (it) {
                    is HttpResult.Success -> {
                        val bean = it.result
                        // Only an isBind of 1 stores a token and goes to the main screen; any
                        // other value stores the unionid under "unionid" and opens the bind screen
                        // without signing in.
                        if (bean.isBind == 1) {
                            DataStoreUtils.putSyncData("token", bean.token)
                            mainActions.popUpToMain()
                        } else {
                            DataStoreUtils.putSyncData("unionid", bean.unionid)
                            mainActions.gotoBindWechat()
                        }
                    }

                    is HttpResult.Error -> {
                        Toast.makeText(App.CONTEXT, it.exception.message, Toast.LENGTH_SHORT).show()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * 绑定微信
     */
    fun bindWechat(unionid: String, username: String, smsCode: String, onResult: () -> Unit = {}) {
        async {
            repo.bindWechat(unionid, username, smsCode).collectLatest {
                when (it) {
                    is HttpResult.Success -> {
                        DataStoreUtils.putSyncData("token", it.result)
                        // No navigation happens here; what follows a successful bind is left to
                        // onResult, which runs only on Success.
                        onResult()
                    }

                    is HttpResult.Error -> {
                        Toast.makeText(App.CONTEXT, it.exception.message, Toast.LENGTH_SHORT).show()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * 发送验证码
     */
    fun sendSMSLogin(username: String) {
        async {
            repo.sendSMS(username).collectLatest {
                when (it) {
                    is HttpResult.Success -> {
                        isLoginSendCode.value = true
                        // The timer runs 60,000 ms in 1,000 ms steps; each tick converts the
                        // remaining milliseconds to whole seconds by integer division, so 42,300
                        // ms gives 42.
                        object : CountDownTimer(60000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                countDown.value = (millisUntilFinished / 1000).toInt()
                            }

                            override fun onFinish() {
                                countDown.value = 0
                                // The flag is cleared only here, so it stays true for the full
                                // minute after a successful send.
                                isLoginSendCode.value = false
                            }
                        }.start()
                    }

                    is HttpResult.Error -> {
                        Toast.makeText(App.CONTEXT, it.exception.message, Toast.LENGTH_SHORT).show()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * 发送验证码
     */
    fun sendSMSBind(username: String, onResult: () -> Unit = {}) {
        async {
            repo.sendSMS(username).collectLatest {
                when (it) {
                    is HttpResult.Success -> {
                        // onResult runs before the timer starts; unlike sendSMSLogin, this path
                        // leaves isLoginSendCode untouched.
                        onResult()
                        object : CountDownTimer(60000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                countDown.value = (millisUntilFinished / 1000).toInt()
                            }

                            override fun onFinish() {
                                // Only countDown is reset when this timer ends.
                                countDown.value = 0
                            }
                        }.start()
                    }

                    is HttpResult.Error -> {
                        Toast.makeText(App.CONTEXT, it.exception.message, Toast.LENGTH_SHORT).show()
                    }

                    else -> {}
                }
            }
        }
    }

}
