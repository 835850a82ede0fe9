/*
 * Draws the login form and routes every tap to an action object, switching between two modes:
 * mobile number plus verification code, or account plus password. All form values live in
 * MutableState holders passed in from outside, so the fields both show and write back the caller's
 * state. The only state created here is the login mode, kept in a remembered holder. That holder
 * is handed to the login button's action as is, rather than as a copied Int.
 */
package com.zenberel.zhsc.smpc.ui.screens

import android.app.Activity
import android.content.Context
import android.widget.Toast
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.ui.components.AnnotatedAction
import com.zenberel.zhsc.smpc.ui.components.AnnotatedText
import com.zenberel.zhsc.smpc.ui.components.EditText
import com.zenberel.zhsc.smpc.ui.theme.Black
import com.zenberel.zhsc.smpc.ui.theme.TextColor
import com.zenberel.zhsc.smpc.viewmodel.UserViewModel

/**
 * All the constructor values are external state holders or dependencies. Nothing is copied into
 * local fields, so text typed here goes straight into the caller's holders and survives
 * recomposition of this screen.
 */
internal class LoginScreenContent(
    private val mobile: MutableState<String>,
    private val password: MutableState<String>,
    private val isPasswordVisible: MutableState<Boolean>,
    private val code: MutableState<String>,
    private val isSendCode: MutableState<Boolean>,
    private val viewModel: UserViewModel,
    private val countDown: MutableState<Int>,
    private val agree: MutableState<Boolean>,
    private val actions: MainActions,
    private val context: Context
) {

    /**
     * As an invoke operator, an instance is drawn by calling it like a function, e.g.
     * LoginScreenContent(...)() inside another composable.
     */
    @Composable
    operator fun invoke() {
        // 0: mobile + verification code, 1: account + password
        val loginModeState = remember { mutableStateOf(0) }
        // Reads and writes through this delegate go to loginModeState. Setting it from a tab click
        // recomposes the screen with the other set of fields.
        var loginMode by loginModeState
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 25.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                // Clicking this label selects mode 0. Only the label of the selected mode is drawn
                // in Black; the other one is drawn in the 0xFFCCCCCC grey.
                Text("注册/登录",
                    modifier = Modifier.clickable { loginMode = 0 }.padding(10.dp),
                    color = if (loginMode == 0) Black else Color(0xFFCCCCCC),
                    fontSize = 24.sp
                )
                // A 1dp by 25dp grey bar that acts as the divider between the two mode labels.
                Box(modifier = Modifier
                        .size(width = 1.dp, height = 25.dp)
                        .background(Color(0xFFCCCCCC))
                )
                Text(
                    "账号密码登录",
                    modifier = Modifier.clickable { loginMode = 1 }.padding(10.dp),
                    color = if (1 == loginMode) Black else Color(0xFFCCCCCC),
                    fontSize = 24.sp
                )
            }
            Spacer(modifier = Modifier.height(30.dp))
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both modes share one identifier field backed by mobile, so text typed in one
                // mode is still there after switching. The hint picks mode 0's text for 0 and the
                // second text for any other value.
                EditText(
                    text = mobile.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 15.dp),
                    hint = when (loginMode) {
                        0 -> "请输入手机号"
                        else -> "请输入用户名/手机号"
                    },
                    onValueChange = {
                        mobile.value = it
                    }
                )
                Divider()
                // Without braces this if governs only the Row expression below. The else branch
                // further down supplies the password field for mode 1.
                if (loginMode == 0)
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.End
                    ) {
                        // weight(1f) gives the code field all the width the button does not use,
                        // so the button stays at the right end of the row.
                        EditText(
                            text = code.value,
                            modifier = Modifier.weight(1f).padding(vertical = 15.dp),
                            hint = "请输入验证码",
                            onValueChange = {
                                code.value = it
                            },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Done
                            )
                        )
                        // The button is enabled only while isSendCode is false. While it is true,
                        // the label shows the countdown instead, e.g. a countDown of 42 reads
                        // "42s". This code only reads countDown and isSendCode; it never changes
                        // them.
                        TextButton(
                            onClick = SendSmsAction(viewModel, mobile),
                            enabled = !isSendCode.value
                        ) {
                            if (isSendCode.value)
                                Text(
                                    "${countDown.value}s",
                                    color = TextColor,
                                    fontFamily = FontFamily.SansSerif,
                                    fontSize = 13.sp
                                )
                            else
                                Text(
                                    "获取验证码",
                                    color = TextColor,
                                    fontFamily = FontFamily.SansSerif,
                                    fontSize = 13.sp
                                )
                        }
                    }
                else {
                    // The password field is masked or plain depending on isPasswordVisible. This
                    // screen only reads that flag and offers no control that flips it.
                    EditText(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 15.dp),
                        text = password.value,
                        hint = "请输入密码",
                        visualTransformation = when(isPasswordVisible.value){
                            // A when over a Boolean that lists both true and false is exhaustive,
                            // so no else branch is needed.
                            false -> PasswordVisualTransformation()
                            true -> VisualTransformation.None
                        },
                        onValueChange = { password.value = it },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Done
                        )
                    )
                }
                // This divider follows whichever field the mode branch drew, so both modes get the
                // same underline.
                Divider()
                Spacer(modifier = Modifier.height(25.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Only this checkbox writes agree. The same holder is passed to both the
                    // password/code login action and the WeChat action below.
                    Checkbox(
                        checked = agree.value,
                        onCheckedChange = {
                            agree.value = it
                        }
                    )
                    // Each AnnotatedAction label is written exactly as it appears inside the
                    // bracketed parts of text. Editing one of them without the other breaks that
                    // match.
                    AnnotatedText(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colors.surface),
                        text = "我已阅读并同意《用户协议》和《隐私政策》",
                        annotatedActions = listOf(
                            AnnotatedAction(
                                "用户协议",
                                action = OpenUserPolicy(actions)
                            ),
                            AnnotatedAction(
                                "隐私政策",
                                action = OpenPrivacyPolicy(actions)
                            )
                        )
                    )
                }
                // LoginAction receives loginModeState itself, not loginMode's value, so it holds
                // the same holder the tabs write to. It also gets code and password together,
                // whichever mode is shown.
                Button(
                    onClick = LoginAction(agree, mobile, code, viewModel, password, context, loginModeState),
                    modifier = Modifier
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                ) {
                    Text("登录")
                }
                // The fixed 80dp height reserves space even in mode 0, where the forgotten-password
                // link is absent, so the WeChat icon stays in the same place in both modes.
                Box(
                    modifier = Modifier.fillMaxWidth().height(80.dp),
                    contentAlignment = Alignment.TopEnd
                ){
                    // The forgotten-password link appears only in mode 1. It sits at the top end
                    // of the fixed-height box above.
                    if (loginMode == 1) {
                        TextButton(
                            onClick = ResetPwdClick(actions),
                            content = ComposableSingletonsLoginScreen.forgotPasswordLabel
                        )
                    }
                }
                // clip is applied before clickable, so the click area and its ripple take the
                // circle's shape. A null contentDescription leaves the icon unlabeled for
                // accessibility, and the caption text below is the only label. LoginWxClick gets
                // agree but neither mobile nor password.
                Image(
                    painter = painterResource(R.drawable.ic_wechat),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable(onClick = LoginWxClick(agree, viewModel, context))
                )
                // This spacing keeps the caption close under the icon, and the last spacer leaves
                // room below it.
                Spacer(modifier = Modifier.height(5.dp))
                Text("微信登录", color = TextColor, fontSize = 12.sp)
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}
