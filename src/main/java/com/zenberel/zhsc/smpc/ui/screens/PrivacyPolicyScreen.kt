/*
 * Shows a full-screen consent dialog for the user agreement and privacy policy, whose linked
 * phrases open each document in a web view. Accepting grants JCollectionAuth authorization,
 * initializes JPush, stores a true "privacy_policy" flag through DataStoreUtils and returns to the
 * main route. Declining revokes authorization and finishes the hosting activity. Both choices hide
 * the dialog through the shared modal state.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.zenberel.zhsc.smpc.App
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.ui.components.AnnotatedAction
import com.zenberel.zhsc.smpc.ui.components.PrivacyPolicy
import com.zenberel.zhsc.smpc.ui.components.rememberModalState
import com.zenberel.zhsc.smpc.utils.DataStoreUtils

@Composable
fun PrivacyPolicyScreen(actions: MainActions) {
    val state = rememberModalState()

    // This runs on every composition, so the dialog is shown whenever this screen is composed.
    state.show()

    // The cast requires the screen to be hosted in an AppCompatActivity, or it throws
    // ClassCastException; cancel needs the activity so it can finish it.
    val activity = LocalContext.current as AppCompatActivity

    Scaffold {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Each AnnotatedAction label matches a bracketed phrase in descriptionText, and its
            // lambda runs when that phrase is tapped.
            PrivacyPolicy(
                state = state,
                title = "请阅读并同意以下条款",
                descriptionText = "欢迎来到" + stringResource(R.string.app_name) +
                    "！我们将通过《用户协议》和《隐私政策》帮助您了解我们所提供的服务以及我们收集和处理您个人信息的情况，并告知您所享有的相关权利。\n请您务必在使用本软件前仔细阅读上述法律文件，若您同意，请点击\"同意\"后开始使用我们的服务。",
                annotatedActions = listOf(
                    AnnotatedAction("用户协议") {
                        actions.gotoWebView("https://docs.example/h5/userPolicy")
                    },
                    AnnotatedAction("隐私政策") {
                        actions.gotoWebView("https://docs.example/h5/privacyPolicy")
                    }
                ),
                confirm = {
                    JCollectionAuth.setAuth(App.CONTEXT, true)
                    JPushInterface.init(App.CONTEXT)
                    state.hide()

                    DataStoreUtils.putSyncData("privacy_policy", true)
                    actions.popUpToMain()
                },
                cancel = {
                    JCollectionAuth.setAuth(App.CONTEXT, false)
                    state.hide()

                    activity.finish()
                }
            )
        }
    }
}
