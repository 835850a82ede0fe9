/*
 * Shows a web page in a Compose screen with a progress bar while it loads, and lets the page play
 * video full screen by attaching the player view straight to the activity window. When the WebView
 * is created, it gets JavaScript, pop-up windows and DOM storage turned on, and a
 * JsInterfaceFragment bridge bound to the activity, the view model and an activity-result
 * launcher. The launcher's result carries longitude, latitude and address back into
 * viewModel.setLocation together with the current WebView. The chrome client and the WebView
 * modifier share the isHFive flag: entering full screen sets it and leaving clears it.
 */
package com.zenberel.zhsc.smpc.ui.screens

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.google.accompanist.web.AccompanistWebChromeClient
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState

/**
 * JavaScript is turned on in onCreated, so the lint warning for it is suppressed here.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewFragment(url: String, actions: MainActions, viewModel: MainViewModel) {
    // The cast fails at runtime if the composable is hosted by anything other than an
    // AppCompatActivity.
    val mActivity = LocalContext.current as AppCompatActivity
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    // Full-screen video height in pixels is screen width × 9/16; for example 360 dp at density 3
    // gives 1080 px × 0.5625 = 607.5, truncated to 607.
    val height =
        with(density) {
            (Dp(configuration.screenWidthDp.toFloat())
                .toPx() * (9f / 16f)).toInt()
        }
    // activity result:定位
    // One WebView per tab: the location result goes to the page that onCreated set up
    var webView: WebView by remember { mutableStateOf(WebView(mActivity)) }
    // The callback reads the `webView` state when the result arrives, so it reaches whatever
    // instance onCreated stored last.
    val launchMapPage =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
            val intent = it.data
            // A missing result intent or extra becomes an empty string, so setLocation always gets
            // three non-null strings.
            val longitude = intent?.getStringExtra("longitude") ?: ""
            val latitude = intent?.getStringExtra("latitude") ?: ""
            val address = intent?.getStringExtra("address") ?: ""
            viewModel.setLocation(longitude, latitude, address, webView)
        }
    Scaffold {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 1.创建 / 记住 webViewState & webViewNavigator
            val webViewState = rememberWebViewState(url)
            // Passed to WebView below but not otherwise driven from this screen.
            val webViewNavigator = rememberWebViewNavigator()

            // 2.处理webview加载状态
            val loadingState = webViewState.loadingState
            // The bar appears only while loading and disappears once the state leaves Loading.
            if (loadingState is LoadingState.Loading) {
                LinearProgressIndicator(
                    progress = loadingState.progress,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // 3.创建 / 记住 AccompanistWebViewClient
            val client = remember {
                object : AccompanistWebViewClient() {
                    override fun onPageStarted(
                        view: WebView,
                        url: String?,
                        favicon: Bitmap?
                    ) {
                        super.onPageStarted(view, url, favicon)
                    }
                }
            }
            // 全屏时视频容器
            // 4.创建 / 记住  AccompanistWebChromeClient
            val isHFive = remember { mutableStateOf(false) }
            // Kept in remember so the same client and its fullScreenLayer field survive
            // recomposition, because onHideCustomView must remove the exact view onShowCustomView
            // added.
            val chromeClient = remember {
                object : AccompanistWebChromeClient() {
                    var fullScreenLayer: View? = null
                    override fun onShowCustomView(
                        view: View?,
                        callback: WebChromeClient.CustomViewCallback?
                    ) {
                        // 进入全屏
                        val params = WindowManager.LayoutParams()
                        params.width = WindowManager.LayoutParams.MATCH_PARENT
                        // Uses the precomputed 16:9 height, not the full screen height, for the
                        // added layer.
                        params.height = height
                        // The view goes onto the activity window on top of the Compose layout, so
                        // the matching removal in onHideCustomView must run before the activity
                        // goes away.
                        mActivity.windowManager.addView(view, params)
                        fullScreenLayer = view
                        // Switching the flag recomposes the WebView below into a full-width 16:9
                        // box.
                        isHFive.value = true
                    }

                    override fun onHideCustomView() {
                        // 退出全屏
                        mActivity.windowManager.removeViewImmediate(fullScreenLayer)
                        // Cleared so a later hide call does not point at a view that has already
                        // been removed.
                        fullScreenLayer = null
                        isHFive.value = false
                    }
                }
            }
            // 使用Web组件
            WebView(
                state = webViewState,
                modifier = if (isHFive.value) Modifier
                    .fillMaxWidth().aspectRatio(16f / 9f)  //全屏显示的常用比例
                else Modifier.fillMaxSize(),
                // 设置背压处理
                captureBackPresses = false,
                // 设置WebView导航对象
                navigator = webViewNavigator,
                // 设置WebView创建回调
                onCreated = { webView1 ->
                    webView = webView1
                    webView.settings.javaScriptEnabled = true
                    webView.settings.javaScriptCanOpenWindowsAutomatically = true
                    webView.settings.domStorageEnabled = true
                    // 添加 JavaScript 接口
                    webView.addJavascriptInterface(
                        JsInterfaceFragment(
                            mActivity,
                            viewModel,
                            launchMapPage
                        ), "android"
                    )
                    // 需要刷新时清除缓存并复位标记
                    if (Constant.isHFiveRefresh) {
                        // Runs only in the first onCreated after the flag is set, because the flag
                        // is reset straight away, so later WebViews keep their cache.
                        webView.clearCache(true)
                        Constant.isHFiveRefresh = false
                    }
                },
                // 设置WebViewClient
                client = client,
                // 设置WebChromeClient
                chromeClient = chromeClient
            )
        }
    }
}
