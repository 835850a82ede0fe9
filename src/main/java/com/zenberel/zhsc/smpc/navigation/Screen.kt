/*
 * Each destination is a singleton holding its route string. MainActions navigates with these
 * strings and adds an encoded URL segment for the two web-view routes.
 */
package com.zenberel.zhsc.smpc.navigation

sealed class Screen(val route: String) {
    object Splash : Screen("Splash")
   object PrivacyPolicy : Screen("PrivacyPolicy")
    object Login : Screen("Login")
    object Main : Screen("Main")
    object ResetPwd : Screen("ResetPwd")
    object BindWechat : Screen("BindWechat")
    object WebView : Screen("WebView")
    object BankWebView : Screen("BankWebView")

}
