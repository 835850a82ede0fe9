/*
 * Builds the app's Compose navigation. One controller and one MainActions serve the whole graph:
 * they are handed to every screen and passed up to the caller. Web routes carry their target URL
 * as a path segment, which is decoded before it reaches the screen. Only the Main route overrides
 * the back key.
 */
package com.zenberel.zhsc.smpc.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.zenberel.zhsc.smpc.ui.screens.BankWebViewScreen
import com.zenberel.zhsc.smpc.ui.screens.BindWechatScreen
import com.zenberel.zhsc.smpc.ui.screens.LoginScreen
import com.zenberel.zhsc.smpc.ui.screens.MainScreen
import com.zenberel.zhsc.smpc.ui.screens.PrivacyPolicyScreen
import com.zenberel.zhsc.smpc.ui.screens.ResetPwdScreen
import com.zenberel.zhsc.smpc.ui.screens.SplashScreen
import com.zenberel.zhsc.smpc.ui.screens.WebViewScreen
import java.net.URLDecoder

/**
 * Maps each route to its screen; the activity gets the navigation actions through onFinish.
 */
@Composable
fun NavGraph(
    startDestination: String = Screen.Splash.route,
    onFinish: (MainActions) -> Unit,
    onFinishActivity: () -> Unit,
) {
    val navController = rememberNavController()
    // Keyed on navController, so the same MainActions survives recompositions.
    val actions = remember(navController) { MainActions(navController) }
    // onFinish runs on every recomposition of NavGraph, not once, so the caller must tolerate
    // repeated calls.
    onFinish(actions)
    NavHost(navController = navController, startDestination = startDestination) {
        composable(Screen.Splash.route) { SplashScreen(actions) }
        composable(Screen.PrivacyPolicy.route) { PrivacyPolicyScreen(actions) }
        composable(Screen.Login.route) { LoginScreen(actions) }
        composable(Screen.Main.route) {
            // Back on Main leaves the app
            BackHandler(onBack = onFinishActivity)
            MainScreen(actions)
        }
        composable(Screen.ResetPwd.route) { ResetPwdScreen(actions) }
        composable(Screen.BindWechat.route) { BindWechatScreen(actions) }
        composable("${Screen.WebView.route}/{url}") {
            // The caller must encode the URL so its slashes don't split the route. A missing
            // argument becomes "", and URLDecoder also turns "+" into a space, so "a%2Fb+c"
            // becomes "a/b c".
            WebViewScreen(URLDecoder.decode(it.arguments?.getString("url") ?: "", "UTF-8"), actions)
        }
        composable("${Screen.BankWebView.route}/{url}") {
            BankWebViewScreen(URLDecoder.decode(it.arguments?.getString("url") ?: "", "UTF-8"), actions)
        }
    }
}
