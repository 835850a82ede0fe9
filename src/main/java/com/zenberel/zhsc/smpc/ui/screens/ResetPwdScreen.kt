/*
 * Runs a three-step password recovery flow on one screen: enter a phone number, enter the SMS
 * code, then set a new password. A saveable step counter chooses which inputs, title and button
 * label are drawn. The typed values and the resend countdown live in the view model. Each step
 * advances only inside a view-model callback: sendForgetSMS moves to step 1, forgetSMSCheck moves
 * to step 2, and forgetPwdReset closes the screen through actions.upPress. The code entered at
 * step 1 is kept so the final reset call can send it with the phone number and the new password.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zenberel.zhsc.smpc.App
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.ui.components.EditText
import com.zenberel.zhsc.smpc.ui.components.VerifyCode
import com.zenberel.zhsc.smpc.ui.components.VerifyType
import com.zenberel.zhsc.smpc.ui.theme.Black
import com.zenberel.zhsc.smpc.viewmodel.ResetPwdViewModel
import com.luck.picture.lib.utils.ToastUtils

@Composable
fun ResetPwdScreen(
    actions: MainActions, model: ResetPwdViewModel = hiltViewModel()
) {
    // This runs on every recomposition, not once, so the view model is handed the same actions
    // object again each time the screen redraws.
    model.setActions(actions)    //关联
    // This lets the step-1 effect move keyboard focus into the code boxes.
    val codeRequester = remember { FocusRequester() }
    // The controller can be null, which is why every use below goes through ?. calls.
    val controller = LocalSoftwareKeyboardController.current
    // remember only caches the view model's holder, so writes through .value below land in the
    // view model and are what its later calls receive.
    val mobile = remember { model.mobile }
    val password = remember { model.password }
    val code = remember { model.code }
    val newPassword = remember { model.newPassword }
    // The screen only reads this count: it gates resending and shows the number left; nothing here
    // changes it.
    val countDown = remember { model.countDown }
    // Unlike the fields above, the step lives in composition, saved across a configuration change.
    val step = rememberSaveable {
        //0 输入手机号阶段，1 验证码阶段，2 设置密码阶段
        mutableStateOf(0)
    }

    Scaffold {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(Color.White)
        ) {
            // A Box stacks its children, so the close button and the logo are drawn over the
            // cropped background image, with the logo pushed 30 dp in and 80 dp down.
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_main_top_bg),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Crop
                )

                // This leaves the flow at any step without calling the view model.
                IconButton(
                    onClick = {
                        actions.upPress()
                    }, content = {
                        Image(
                            painter = painterResource(id = R.drawable.ic_close_black),
                            contentDescription = ""
                        )
                    })

                Image(
                    painter = painterResource(id = R.drawable.ic_logo),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 30.dp, top = 80.dp)
                )
            }

            // Square corners and zero elevation keep the form flat under the header.
            Surface(
                shape = RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                ), elevation = 0.dp
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 25.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The title follows the step: recover password, enter code, set new password.
                    Text(
                        when (step.value) {
                            0 -> "找回密码"
                            1 -> "请输入验证码"
                            2 -> "设置新密码"
                            else -> {
                                ""
                            }
                        }, modifier = Modifier.padding(top = 30.dp), color = Black, fontSize = 24.sp
                    )
                    // Only one branch is composed at a time, so leaving step 1 removes the code
                    // boxes and their LaunchedEffect.
                    when (step.value) {
                        //要输入手机号阶段
                        0 -> {
                            Spacer(modifier = Modifier.height(30.dp))
                            EditText(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 15.dp),
                                text = mobile.value,
                                hint = "请输入手机号"
                            ) {
                                // Keystrokes go straight into the view model's holder; validation
                                // waits for the button.
                                mobile.value = it
                            }
                            Divider()
                        }
                        //验证码阶段
                        1 -> {
                            Spacer(modifier = Modifier.height(12.dp))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // This repeats the number the code was sent to.
                                Text(
                                    text = "已发送至手机 ${mobile.value}",
                                    color = Color(0xFF999999),
                                    fontSize = 14.sp
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                // For example, a countDown of 42 shows "resend(42)", while 0 shows
                                // plain "resend".
                                Text(
                                    text = if (countDown.value == 0) {
                                        "重新发送"
                                    } else {
                                        "重新发送(${countDown.value})"
                                    },
                                    modifier = Modifier.clickable {
                                        // Clicks while the count is above zero do nothing, so
                                        // another SMS can only be requested once it reaches zero.
                                        if (countDown.value == 0) {
                                            // This reuses the step-0 success path: setting step to
                                            // 1 changes nothing here, and the keyboard is hidden
                                            // again.
                                            model.sendForgetSMS(mobile.value) {
                                                step.value = 1
                                                controller?.hide()
                                            }
                                        }
                                    },
                                    color = Color(0xFF3A6CFE),
                                    fontSize = 14.sp
                                )
                            }
                            Spacer(modifier = Modifier.height(30.dp))
                            // Six square boxes are drawn; the active and normal lines share one
                            // colour, so the focused box looks like the others.
                            VerifyCode(
                                modifier = Modifier
                                    .focusRequester(codeRequester),
                                count = 6,
                                size = DpSize(45.dp, 45.dp),
                                textColor = Black,
                                normalLineColor = Color(0xFFCCCCCC),
                                activeLineColor = Color(0xFFCCCCCC),
                                type = VerifyType.Square
                            ) {
                                // The latest code is stored each time the callback fires, since
                                // forgetPwdReset sends it at step 2.
                                code.value = it
                                // The server check runs only while the step is still 1.
                                if (step.value == 1) {
                                    model.forgetSMSCheck(
                                        cellPhone = mobile.value,
                                        code = it
                                    ) {
                                        // Only success advances to the password step; on failure
                                        // nothing here changes and the step stays at 1.
                                        step.value = 2
                                    }
                                }
                            }

                            // Keyed on Unit, this runs once each time the step-1 branch enters
                            // composition: it reopens the keyboard that the send callback hid,
                            // then focuses the code boxes.
                            LaunchedEffect(Unit) {
                                controller?.show()
                                codeRequester.requestFocus()
                            }
                        }
                        //设置新密码阶段
                        2 -> {
                            Spacer(modifier = Modifier.height(30.dp))
                            // This field holds the first entry of the new password.
                            EditText(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 15.dp),
                                text = password.value,
                                hint = "请输入新密码"
                            ) {
                                password.value = it
                            }
                            Divider()
                            // This confirmation field is compared with the first entry before
                            // resetting.
                            EditText(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 15.dp),
                                text = newPassword.value,
                                hint = "再次输入新密码"
                            ) {
                                newPassword.value = it
                            }
                            Divider()
                        }
                    }

                    Spacer(modifier = Modifier.height(50.dp))

                    // No button is shown at step 1, because entering the code starts the check by
                    // itself.
                    if (step.value != 1) {
                        Button(
                            onClick = {
                                if (step.value == 0) {
                                    // Checks run in order, and the first one that fails shows a
                                    // toast and stops the click.
                                    if (mobile.value.isEmpty()) {
                                        ToastUtils.showToast(App.CONTEXT, "请输入手机号")
                                        return@Button
                                    }
                                    // Only length is checked, not digits: "1234567890" is not
                                    // empty but has 10 characters, so it shows the format error,
                                    // while any 11-character text passes.
                                    if (mobile.value.length != 11) {
                                        ToastUtils.showToast(App.CONTEXT, "手机号格式错误")
                                        return@Button
                                    }
                                    // The step stays 0 until the view model calls back; hiding the
                                    // keyboard here is undone by the step-1 effect.
                                    model.sendForgetSMS(mobile.value) {
                                        step.value = 1
                                        controller?.hide()
                                    }
                                } else if (step.value == 2) {
                                    // The same order holds here: new password present,
                                    // confirmation present, then equality.
                                    if (password.value.isEmpty()) {
                                        ToastUtils.showToast(App.CONTEXT, "请输入新密码")
                                        return@Button
                                    }
                                    if (newPassword.value.isEmpty()) {
                                        ToastUtils.showToast(App.CONTEXT, "再次输入新密码")
                                        return@Button
                                    }
                                    // For example, "abc1" against "abc2" shows the mismatch toast
                                    // and makes no reset call.
                                    if (password.value != newPassword.value) {
                                        ToastUtils.showToast(App.CONTEXT, "两次密码输入不一致")
                                        return@Button
                                    }
                                    // This sends the code captured at step 1 with the phone number
                                    // and the new password; only success pops the screen.
                                    model.forgetPwdReset(
                                        cellPhone = mobile.value,
                                        code = code.value,
                                        password = password.value
                                    ) {
                                        actions.upPress()
                                    }
                                }
                            },
                            shape = RoundedCornerShape(10.dp),
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // The label is "send code" at step 0 and "done" at step 2; the empty
                            // case is never seen, since the button is hidden at step 1.
                            Text(
                                text = when (step.value) {
                                    0 -> "发送验证码"
                                    2 -> "完成"
                                    else -> ""
                                },
                                modifier = Modifier.padding(vertical = 5.dp),
                                color = Color.White,
                                fontSize = 14.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                    }

                }
            }
        }
    }
}
