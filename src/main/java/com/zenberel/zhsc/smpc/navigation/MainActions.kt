/*
 * Wraps a NavController in prebuilt lambdas, so screens can navigate without holding the
 * controller. Each lambda builds its target from a Screen route. The two web-view lambdas add an
 * encoded URL as an extra path segment.
 */
package com.zenberel.zhsc.smpc.navigation

import androidx.navigation.NavController
import java.net.URLEncoder

/**
 * 跳转逻辑设置
 */
class MainActions(navController: NavController) {

    val upPress: () -> Unit = {
        navController.navigateUp()
    }

    val popBackStack: () -> Unit = {
        navController.popBackStack()
    }

    val gotoPrivacyPolicy: () -> Unit = {
        navController.navigate(Screen.PrivacyPolicy.route) {
            // Before pushing, this pops the back stack up to and including any existing
            // PrivacyPolicy entry, so repeated calls leave only one copy.
            popUpTo(Screen.PrivacyPolicy.route) {
                inclusive = true
            }
        }
    }

    val popUpToMain: () -> Unit = {
        navController.navigate(Screen.Main.route) {
            popUpTo(Screen.Main.route) {
                inclusive = true
            }
        }
    }

    val gotoLogin: () -> Unit = {
        navController.navigate(Screen.Login.route)
    }

    val gotoResetPwd: () -> Unit = {
        navController.navigate(Screen.ResetPwd.route)
    }

    val gotoBindWechat: () -> Unit = {
        navController.navigate(Screen.BindWechat.route)
    }

    /**
     * Encoding keeps the URL inside one route segment. For example, "/" becomes %2F and a space
     * becomes "+".
     */
    val gotoWebView: (String) -> Unit = { url ->
        val encodedUrl = URLEncoder.encode(url, "UTF-8")
        navController.navigate("${Screen.WebView.route}/${encodedUrl}")
    }

    val gotoBankWebView: (String) -> Unit = { url ->
        val encodedUrl = URLEncoder.encode(url, "UTF-8")
        navController.navigate("${Screen.BankWebView.route}/${encodedUrl}")
    }

}
