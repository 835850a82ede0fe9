/*
 * Hosts a web page in a Compose screen with a title bar, a load-progress bar and a dimming spinner
 * overlay, and links the page to native features. The WebView built by the accompanist wrapper is
 * stored in mWebView, so location results, WeChat pay events and the back button all act on the
 * page being shown. A JsInterface registered under the name "android" gets the title, jump URL and
 * back-button states plus the scan and location launchers, so page scripts can drive the top bar
 * and start native flows. Scan results open a detail page, location results go to
 * model.setLocation, and pay events call paySuccess or payFail with orderId.
 */
package com.zenberel.zhsc.smpc.ui.screens

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.WindowManager
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import com.zenberel.zhsc.smpc.App
import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.event.FlowEventBus
import com.zenberel.zhsc.smpc.event.WechatEvent
import com.zenberel.zhsc.smpc.im.IMManager
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.accompanist.web.AccompanistWebChromeClient
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState
import com.huawei.hms.ml.scan.HmsScan
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

 /**
  * One file-level value shared by every WebViewScreen; it is inserted into the paySuccess/payFail
  * calls and stays empty unless assigned.
  */
 var orderId =""

@Composable
fun WebViewScreen(url: String, actions: MainActions,model: MainViewModel = hiltViewModel(),) {
    // These calls run on every recomposition, so the model is handed the current actions and
    // activity each time the screen recomposes.
    model.start()
    model.setActions(actions)
    // The cast throws if the composition is not hosted by an AppCompatActivity, which the window
    // overlay and JsInterface both need.
    val activity = LocalContext.current as AppCompatActivity
    model.setActivity(activity)
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    // Sets a 16:9 height from the screen width in pixels; for example, 360dp at density 3 gives
    // 1080px, and 1080 × 0.5625 = 607.5, which truncates to 607.
    val videoHeight = with(density) {(configuration.screenWidthDp.dp.toPx()*0.5625)}.toInt()
    val context = LocalContext.current
    // One WebView per screen, so pay results, locations and the back button reach the page shown
    var mWebView by remember { mutableStateOf(WebView(context)) }
    // Missing extras, or a result with no data at all, become empty strings, so setLocation always
    // gets three non-null values and the WebView current at callback time.
    val startForResult: ManagedActivityResultLauncher<Intent, ActivityResult> = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val longitude = result.data?.getStringExtra("longitude")?: ""
        val latitude = result.data?.getStringExtra("latitude")?: ""
        val address = result.data?.getStringExtra("address")?: ""
        model.setLocation(longitude,latitude,address,mWebView)


    }
    // Drives the translucent spinner overlay drawn after the Scaffold.
    val loading by remember { model.loading }

    // JsInterface writes these three states; a title equal to the literal in the top bar's height
    // check collapses the bar to 0dp.
    val title = remember { mutableStateOf("") }
    val jumpUrl = remember { mutableStateOf("") }
    // A value of 1 shows the top-bar back button, and any other value hides it.
    val disableBack = remember { mutableStateOf(1) }
    // Only chat-list URLs intercept system back; the IM logout runs before the screen is popped,
    // and every other URL keeps the default back behaviour.
    BackHandler(enabled = url.contains("chatList")) {
        goIMout(url)
        actions.upPress()
    }
    val mLifecycleOwner = LocalLifecycleOwner.current

    // The constant key makes the effect start once per entry into composition.
    LaunchedEffect("payStatus") {
        // Forwards WeChat pay results to the page while the screen is at least created
        mLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            FlowEventBus
                .getFlow<WechatEvent>(WechatEvent.SetPayStatus::class.java.simpleName)
                .collect { event ->
                    mLifecycleOwner.lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {

                        // The flow is looked up by the event's class simple name, so only
                        // SetPayStatus is acted on here; mWebView is read when the event arrives.
                        if(event is WechatEvent.SetPayStatus) {
                            if (event.payStatus){
                                mWebView.loadUrl("javascript:paySuccess('$orderId')")
                            }else{
                                mWebView.loadUrl("javascript:payFail('$orderId')")
                            }
                        }
                    }
                }
        }
    }
    // With no result data the code becomes -1 and nothing happens; data without the extra defaults
    // to 0 and is treated as success.
    val startForScanResult = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()){ result: ActivityResult ->
        val errorCode = result.data?.getIntExtra("SCAN_RESULT_CODE", 0)?: -1
        if(errorCode == 0){
            val hmsScan = result.data?.getParcelableExtra<HmsScan>("SCAN_RESULT")
            val scanText = hmsScan?.showResult
            // A null HmsScan or an empty text is ignored without any message.
            if(!scanText.isNullOrEmpty()) {
                // The id is Base64 between "dzwym=" and the first "@" after it
                val bytes = scannedShopIdBytes(scanText)
                if (bytes != null) {
                    // The decoded bytes are read as GBK text to form the shop id placed in the
                    // detail URL.
                    val charset = Charset.forName("GBK")
                    val realId = String(bytes,charset)

                    actions.gotoWebView("https://mall.example/scxeH5/shopDetail?id=$realId")
                }else{
                    // The error toast appears only when an id cannot be taken from non-empty scan
                    // text.
                    Toast.makeText(App.CONTEXT,"条码不正确",Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                backgroundColor = MaterialTheme.colors.primary,
                elevation = 0.dp, modifier = Modifier.height(if(title.value == "搜索") 0.dp else 54.dp)) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    if (disableBack.value == 1) {
                        // Steps back through page history first; only with no history does it pop
                        // the screen, then log out of IM for chat-list URLs.
                        IconButton(onClick = {
                            if (mWebView.canGoBack()) {
                                mWebView.goBack()
                            } else {
                                actions.upPress()
                                goIMout(url)
                            }
                        }, content = ComposableSingletonsBankWebViewScreen.backIcon)
                    }
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            title.value,
                            color = Color.White,
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    ) {

        // Created here so JsInterface can check or request camera and storage access before it
        // starts a scan.
        val cameraPermissionState = rememberMultiplePermissionsState(
            permissions = listOf(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
            )
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The state loads the screen's url once, and the progress bar shows its 0–1 progress
            // only while a page is loading.
            val state = rememberWebViewState(url = url)
            val webViewNavigator = rememberWebViewNavigator()
            val loadingState = state.loadingState
            if (loadingState is LoadingState.Loading) {
                LinearProgressIndicator(
                    progress = loadingState.progress,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // Remembered so the WebView keeps one client across recompositions; onPageStarted only
            // forwards to the base class.
            val client = remember {
                object : AccompanistWebViewClient() {
                    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                    }

                }
            }
            // When true, the WebView shrinks to a full-width 16:9 box while the custom view sits
            // in its own window layer.
            val fullScreenState = remember { mutableStateOf(false) }
            val chromeClient = remember<AccompanistWebChromeClient> {
                object : AccompanistWebChromeClient() {
                    /**
                     * Holds the view added to the window so onHideCustomView can remove that same
                     * view.
                     */
                    var fullScreenLayer: View? = null
                    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {
                        // The custom view gets a full-width overlay window that is videoHeight
                        // tall, not the whole screen; the callback is not kept.
                        val params = WindowManager.LayoutParams()
                        params.width = WindowManager.LayoutParams.MATCH_PARENT
                        params.height = videoHeight
                        activity.windowManager.addView(view, params)
                        fullScreenLayer = view
                        fullScreenState.value = true

                    }

                    override fun onHideCustomView() {
                        // Removes the layer at once and resets the state, so the WebView goes back
                        // to filling the screen.
                        activity.windowManager.removeViewImmediate(fullScreenLayer)
                        fullScreenLayer = null
                        fullScreenState.value = false

                    }

                    override fun onGeolocationPermissionsShowPrompt(
                        origin: String?,
                        callback: GeolocationPermissions.Callback?
                    ) {
                        callback?.apply {
                            // Grants location access to the asking origin for this request only,
                            // because retain is false.
                            invoke(origin, true, false)
                        }
                        super.onGeolocationPermissionsShowPrompt(origin, callback)
                    }

                }
            }
            // The modifier switches on fullScreenState, so showing or hiding a custom view resizes
            // the page.
            WebView(state = state,
                modifier = if(fullScreenState.value){
                    Modifier.fillMaxWidth().aspectRatio(16 / 9f, false)
                }else
                    Modifier.fillMaxSize(),
                navigator = webViewNavigator,
                onCreated = { webView ->
                    mWebView = webView

                    webView.settings.javaScriptEnabled = true
                    webView.settings.javaScriptCanOpenWindowsAutomatically=true
                    webView.settings.domStorageEnabled = true
                    webView.settings.setGeolocationEnabled(true)
                    webView.settings.setDatabaseEnabled(true)
                    webView.settings.setGeolocationDatabasePath(activity.getDir("database",0).path)
                    webView.addJavascriptInterface(
                        JsInterface(
                            activity,
                            webView,
                            title,
                            jumpUrl,
                            disableBack,
                            cameraPermissionState,
                            startForScanResult,
                            startForResult,model
                        ), "android"
                    )
                    if(Constant.isHFiveRefresh) {
                        // Clearing the cache resets the shared flag, so only the first WebView
                        // created after the flag is set drops its cache.
                        webView.clearCache(true)
                        Constant.isHFiveRefresh =false
                    }

                }, client = client, chromeClient = chromeClient)
        }
    }
    if(loading){
        // Drawn after the Scaffold, so while loading it covers the whole screen with 50% black
        // (alpha 0x80) and blocks the content beneath it.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color(0x80000000)),
            contentAlignment= Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator()
            }
        }

    }
}

/**
 * Logs out of IM only for URLs containing "chatList"; for any other URL the call does nothing.
 */
fun goIMout(url:String){
    if (url.contains("chatList")) {
        IMManager.doLogout()
    }
}
