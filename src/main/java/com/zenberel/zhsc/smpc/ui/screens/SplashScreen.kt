/*
 * Shows the splash image, waits one second, then checks the stored privacy consent. With consent
 * it enables push collection and goes to main; without it, it opens the privacy policy screen.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.zenberel.zhsc.smpc.App
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(actions: MainActions) {
    // The image is composed before the effect starts, so it stays on screen for the whole wait.
    SplashScreenView()
    // The Unit key runs this once when the splash enters composition; leaving the screen cancels
    // the wait and the navigation.
    LaunchedEffect(Unit){
        // Keeps the splash image on screen for at least one second.
        delay(1000)
        // The consent flag defaults to false, so a first launch with nothing stored always goes to
        // the privacy policy screen.
        if (DataStoreUtils.getSyncData("privacy_policy",false)){
            // Collection auth is granted before JPush is initialised, and both run only once
            // consent is stored.
            JCollectionAuth.setAuth(App.CONTEXT,true)
            JPushInterface.init(App.CONTEXT)
            actions.popUpToMain()
        }else{
            actions.gotoPrivacyPolicy()
        }

    }
}

/**
 * Only draws the splash. The timed navigation stays in SplashScreen, so this part can be reused in
 * the preview without a MainActions.
 */
@Composable
fun SplashScreenView() {
    // The Scaffold's content padding is ignored, and with no bars it adds nothing, so the image
    // fills the screen.
    Scaffold {
        Image(
            modifier = Modifier.fillMaxSize(),
            painter = painterResource(id = R.mipmap.splash),
            contentDescription = "示例应用"
        )
    }
}

@Preview
@Composable
fun SplashScreenViewPreview() {
    // Shows the view alone, so the preview has no delay, no consent check and no navigation.
    SplashScreenView()
}
