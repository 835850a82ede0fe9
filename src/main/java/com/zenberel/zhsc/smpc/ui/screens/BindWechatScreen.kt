/*
 * Renders a screen that links a phone number to the account behind the stored "unionid" value. The
 * user enters a mobile number and requests an SMS code through UserViewModel.sendSMSBind, whose
 * success callback moves the local step from 0 to 1. At step 1 the user types a six-digit code,
 * which is passed with the number and unionid to bindWechat, and a successful bind pops back to
 * the main screen. The number, the code and the resend countdown are held by the view model, while
 * the step counter is held by the composable.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.viewmodel.UserViewModel
import com.luck.picture.lib.utils.ToastUtils

/**
 * Draws one step of the bind flow, chosen by the local step value, on a white scrolling column
 * below an image header.
 */
@Composable
fun BindWechatScreen(
    actions: MainActions,
    model: UserViewModel = hiltViewModel()
) {
    // This runs on every recomposition, not only once, so the view model receives the navigation
    // actions again each time the screen redraws.
    model.setActions(actions)
    val keyboard = LocalSoftwareKeyboardController.current

    // Only the view model's mobile holder is remembered, not its current text, so writes through
    // mobile.value go to the view model and the number stays the same when the screen changes from
    // step 0 to step 1.
    val mobile = remember {
        model.mobile
    }

    val code = remember {
        model.code
    }

    // Step is local state that starts at 0. Because it uses remember rather than rememberSaveable,
    // it is not kept in saved instance state.
    val step = remember {
        mutableStateOf(0)
    }

    // This is the view model's countdown holder. A value of 0 means a new code may be requested,
    // and any other value is shown as the remaining count on the resend link.
    val countDown = remember {
        model.countDown
    }

    Scaffold(
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header Box stacks the cropped background image, the back button and the
                // logo, all anchored at the top-start corner. The logo's 30dp start and 80dp top
                // padding place it over the image.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_main_top_bg),
                        contentDescription = "", modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.Crop
                    )
                    IconButton(
                        onClick = { actions.upPress() },
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.arrow_back),
                            contentDescription = "",
                            tint = Color.White
                        )
                    }
                    Image(
                        painter = painterResource(id = R.drawable.ic_logo),
                        contentDescription = "", modifier = Modifier.padding(start = 30.dp, top = 80.dp)
                    )
                }
                // All four corner radii are 0dp, so this Surface has square corners.
                Surface(
                    shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 25.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The title follows the step value, and any step outside 0 to 2 shows an
                        // empty title.
                        val title = when (step.value) {
                            0 -> "绑定账号"
                            1 -> "请输入验证码"
                            2 -> "设置新密码"
                            else -> {
                                ""
                            }
                        }
                        Text(
                            text = title,
                            modifier = Modifier.padding(top = 30.dp),
                            color = Black,
                            fontSize = 24.sp
                        )

                        // Only steps 0 and 1 have a body here, so any other step shows just the
                        // title, the spacer and the button.
                        when (step.value) {
                            0 -> {
                                Spacer(modifier = Modifier.height(30.dp))
                                EditText(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 15.dp),
                                    text = mobile.value,
                                    hint = "请输入手机号",
                                    onValueChange = {
                                        mobile.value = it
                                    }
                                )
                                Divider()
                            }
                            1 -> {
                                Spacer(modifier = Modifier.height(12.dp))
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Shows the number the code was sent to, read from the same
                                    // holder that step 0 edited.
                                    Text(text = "已发送至手机 ${mobile.value}", color = Color(0XFF999999), fontSize = 14.sp)
                                    Spacer(modifier = Modifier.width(4.dp))
                                    // The link text depends on the countdown. For example,
                                    // countDown 42 shows "重新发送(42)", and 0 shows plain "重新发送".
                                    Text(text = if (countDown.value == 0) "重新发送" else "重新发送(${countDown.value})", modifier = Modifier
                                        .clickable {
                                            // Taps are ignored while the countdown is running. The
                                            // success callback sets step to 1, which it already is
                                            // at this point, so the screen stays on the code entry
                                            // view.
                                            if (countDown.value == 0) {
                                                model.sendSMSBind(mobile.value) {
                                                    step.value = 1
                                                }
                                            }
                                        }, color = Color(0XFF3A6CFE), fontSize = 14.sp)
                                }

                                Spacer(modifier = Modifier.height(30.dp))
                                // This draws six square input cells, 42dp each. The normal and
                                // active line colours are the same, so the focused cell looks like
                                // the others.
                                VerifyCode(
                                    count = 6,
                                    size = DpSize(42.dp, 42.dp),
                                    textColor = Black,
                                    normalLineColor = Color(0XFFCCCCCC),
                                    activeLineColor = Color(0XFFCCCCCC),
                                    type = VerifyType.Square
                                ) {
                                    // The entered code is stored in the view model before the bind
                                    // call. The unionid is read synchronously from DataStoreUtils,
                                    // with "" as the fallback when no value is stored.
                                    code.value = it
                                    model.bindWechat(
                                        DataStoreUtils.getSyncData("unionid", ""),
                                        mobile.value,
                                        code.value
                                    ) {
                                        // Navigation runs only from bindWechat's success callback,
                                        // so a failed bind leaves the user on the code entry view.
                                        actions.popUpToMain()
                                    }
                                }
                            }
                        }

                        Spacer(modifier = Modifier.height(50.dp))

                        // The button is hidden at step 1, where the code cells start the bind
                        // instead of a button. At any step other than 0, its label is empty and a
                        // click does nothing.
                        if (step.value != 1) {
                            Button(
                                shape = RoundedCornerShape(10.dp),
                                modifier = Modifier
                                    .fillMaxWidth(),
                                onClick = {
                                    if (step.value == 0) {
                                        // The number is only checked for being non-empty. Any
                                        // non-empty text is sent as typed.
                                        if (mobile.value.isNotEmpty()) {
                                            model.sendSMSBind(mobile.value) {
                                                step.value = 1
                                            }
                                        } else {
                                            // The toast uses the application context held in
                                            // App.CONTEXT, not the composable's local context.
                                            ToastUtils.showToast(App.CONTEXT, "请输入手机号")
                                        }
                                    }
                                }) {
                                Text(
                                    if (step.value == 0) "发送验证码" else "",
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
    )

}
