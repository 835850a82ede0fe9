/*
 * Shows a web page in a Compose screen with a top bar, and lets the page reach native code through
 * a JavaScript bridge. That bridge is handed the page title, URL and back-arrow state, the camera
 * and storage permission state, and two activity launchers. The launchers send their results back:
 * a location goes to the view model with the current WebView, and a scanned code opens a shop
 * page. The WebView state holder starts as a plain WebView and is replaced once Accompanist
 * creates the real one, so back handling and location results reach the page shown.
 */
package com.zenberel.zhsc.smpc.ui.screens

import android.graphics.Bitmap
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zenberel.zhsc.smpc.App
import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState
import com.google.accompanist.web.WebView as AccompanistWebView
import com.huawei.hms.ml.scan.HmsScan
import java.nio.charset.Charset

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun BankWebViewScreen(url: String,actions: MainActions,model: MainViewModel = hiltViewModel()){
    // Both calls sit directly in the composable body, so they run again on every recomposition,
    // not just once.
    model.start()
    model.setActions(actions)
    // The cast requires the screen to be hosted in an AppCompatActivity; any other context throws
    // here.
    val mActivity = LocalContext.current as AppCompatActivity
    // One WebView per screen, so locations and the back button reach the page shown
    var mWebView by remember { mutableStateOf(WebView(mActivity)) }
    // If the picker returns no data intent, all three values stay empty strings and are still sent
    // to the model.
    val locationStartForResult = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        var longitude = ""
        var latitude = ""
        var address = ""
        result.data?.run {
            longitude = getStringExtra("longitude") ?: ""
            latitude = getStringExtra("latitude") ?: ""
            address = getStringExtra("address") ?: ""
        }
        // This reads mWebView when the result arrives, so it gets the Accompanist WebView once
        // onCreated has run.
        model.setLocation(longitude, latitude, address, mWebView)
    }
    // pageTitle and pageUrl are not read in this screen; they are passed to JsInterface as state
    // for the page bridge to update.
    val pageTitle = remember {
        mutableStateOf("")
    }

    val pageUrl = remember {
        mutableStateOf("")
    }
    // A value of 1 shows the back arrow, and any other value hides it; JsInterface receives this
    // state so the page can switch it.
    val disableGoback = remember {
        mutableStateOf(1)
    }
    val lifecycleOwner = LocalLifecycleOwner.current

    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if ((result.data?.getIntExtra("SCAN_RESULT_CODE", 0) ?: -1) == 0) {
            // A null or empty showResult ends handling silently, with neither navigation nor a
            // toast.
            val showResult = result.data?.getParcelableExtra<HmsScan>("SCAN_RESULT")?.showResult
            if (showResult != null && showResult.isNotEmpty()) {
                // The shop id sits Base64 (GBK) encoded between "dzwym=" and the first "@" after it.
                // Any other code, or one whose id is not Base64, only shows a toast.
                val decodedBytes = scannedShopIdBytes(showResult)
                if (decodedBytes != null) {
                    // For example, decoded bytes of "123" open the shop detail page with id=123
                    // appended to the query.
                    val shopId = String(decodedBytes, Charset.forName("GBK"))
                    actions.gotoWebView("https://shop.example/scxeH5/shopDetail?id=" + shopId)
                } else {
                    Toast.makeText(App.CONTEXT, "条码不正确", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                modifier = Modifier.height(54.dp),
                backgroundColor = MaterialTheme.colors.primary,
                elevation = 0.dp
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The arrow steps back through WebView history first and leaves the screen
                    // only when there is none. Before onCreated the placeholder WebView has no
                    // history, so it leaves at once.
                    if (disableGoback.value == 1) {
                        IconButton(onClick = {
                            if (mWebView.canGoBack()) {
                                mWebView.goBack()
                            } else {
                                actions.upPress()
                            }
                        }) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    } else {
                        // The empty Box keeps two children in the SpaceBetween row, so the close
                        // button stays at the right edge.
                        Box {}
                    }
                    // Close always leaves the screen, whatever history the WebView holds.
                    IconButton(onClick = { actions.upPress() }) {
                        Icon(Icons.Filled.Close, contentDescription = null)
                    }
                }
            }
        }
    ) {
        // The permission state is not requested here; JsInterface gets it so the page can trigger
        // the request before scanning.
        val cameraPermissionState = rememberMultiplePermissionsState(
            listOf("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val state = rememberWebViewState(url)
            val navigator = rememberWebViewNavigator()
            val loadingState = state.loadingState
            // The bar shows only while loading and tracks loadingState.progress; it disappears
            // once the page finishes.
            if (loadingState is LoadingState.Loading) {
                LinearProgressIndicator(
                    progress = loadingState.progress,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // remember keeps one client instance across recompositions; the override adds nothing
            // beyond the base behaviour.
            val webClient = remember {
                object : AccompanistWebViewClient() {
                    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                    }
                }
            }
            // Inside onCreated, the bridge is registered under the name "android", so page scripts
            // call it as window.android. JavaScript, automatic window opening and DOM storage are
            // switched on before the first load.
            AccompanistWebView(
                state = state,
                modifier = Modifier.fillMaxSize(),
                navigator = navigator,
                onCreated = { webView ->
                    mWebView = webView
                    webView.settings.javaScriptEnabled = true
                    webView.settings.javaScriptCanOpenWindowsAutomatically = true
                    webView.settings.domStorageEnabled = true
                    webView.addJavascriptInterface(
                        JsInterface(
                            mActivity,
                            webView,
                            pageTitle,
                            pageUrl,
                            disableGoback,
                            cameraPermissionState,
                            launcher,
                            locationStartForResult,
                            model
                        ),
                        "android"
                    )
                    if (Constant.isHFiveRefresh) {
                        // The cache is cleared once, and the global flag is reset, so later
                        // screens keep their cache until the flag is set again.
                        webView.clearCache(true)
                        Constant.isHFiveRefresh = false
                    }
                },
                client = webClient
            )
        }
    }
}
