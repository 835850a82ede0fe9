/*
 * Builds the login screen: a header image with a back arrow and logo, above a scrollable white
 * column whose form is drawn by LoginScreenContent. Nearly all form state (mobile, password, agree
 * flag, send-code flag, countdown, unionId) comes from UserViewModel, and the same state objects
 * are handed down, so the form and the model share them. At composition the screen also starts an
 * observer that takes authorisation codes from the event bus and logs in through the same model.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.event.FlowEventBus
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.viewmodel.UserViewModel

@Composable
fun LoginScreen(
    actions: MainActions,
    model: UserViewModel = hiltViewModel()
) {
    // This runs on every recomposition, so the model always holds the navigation actions this
    // screen was last given.
    model.setActions(actions)
    // remember keeps whatever model.unionId returned on first composition, so if the model later
    // replaces that value, the observer below still gets the earlier one.
    val unionId = remember { model.unionId }

    val owner = LocalLifecycleOwner.current
    // Because the key is a constant, the effect starts once when the screen enters composition and
    // is not restarted by recomposition.
    LaunchedEffect("login") {
        // Receives WeChat's authorisation code posted on the event bus and logs in with it
        SetCodeObserver(owner, Lifecycle.State.CREATED, unionId, model).observe()
    }
    val isSendCode = remember { model.isLoginSendCode }
    val codeValue = remember { mutableStateOf("") }
    val countDownValue by remember { model.countDown }

    Scaffold() {
        val context = LocalContext.current
        // These remember the model's own state holders rather than copies, so text typed in the
        // form lands in the model that performs the login.
        val phoneValue = remember { model.mobile }
        val pwdValue = remember { model.password }
        val checkedState = remember { model.agree }
        // 密码是否可见
        val passwordVisibility = remember { mutableStateOf(false) }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(color = Color.White)
        ) {
            // With TopStart alignment the children stack in order: the background image first,
            // then the back button and logo drawn over its top-left corner.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // Crop scales the image to fill the full width and trims whatever overflows.
                Image(
                    painter = painterResource(id = R.drawable.ic_main_top_bg),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Crop
                )
                IconButton(onClick = { actions.upPress() }) {
                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = "")
                }
                Image(
                    painter = painterResource(id = R.drawable.ic_logo),
                    contentDescription = "",
                    modifier = Modifier.padding(start = 30.dp, top = 80.dp)
                )
            }
            // Zero corner radii and zero elevation make this Surface add no visible frame around
            // the form.
            Surface(
                modifier = Modifier,
                shape = RoundedCornerShape(0.dp, 0.dp, 0.dp, 0.dp),
                elevation = 0.dp
            ) {
                // LoginScreenContent returns a composable lambda, and the trailing () invokes it
                // at once inside this Surface.
                LoginScreenContent(
                    phoneValue,
                    pwdValue,
                    passwordVisibility,
                    codeValue,
                    isSendCode,
                    model,
                    model.countDown,
                    checkedState,
                    actions,
                    context
                )()
            }
        }
    }
}
