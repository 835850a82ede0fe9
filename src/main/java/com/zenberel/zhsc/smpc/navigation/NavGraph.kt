package com.zenberel.zhsc.smpc.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.zenberel.zhsc.smpc.ui.screens.PrivacyPolicyScreen
import com.zenberel.zhsc.smpc.ui.screens.SplashScreen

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
    val actions = remember(navController) { MainActions(navController) }
    onFinish(actions)
    NavHost(navController = navController, startDestination = startDestination) {
        composable(Screen.Splash.route) { SplashScreen(actions) }
        composable(Screen.PrivacyPolicy.route) { PrivacyPolicyScreen(actions) }
    }
}
