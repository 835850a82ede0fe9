/*
 * Robolectric Compose tests cover the web page screen and the JsInterface bridge that its pages
 * call. Each test opens the news page through the driver and calls bridge methods as page script
 * would. It then checks the screen, DataStore, the JPush state, intents recorded on the activity's
 * shadow, or the last URL the WebView loaded. Activities that return a result, the scanner and
 * LocationActivity, are driven by hand: the test takes the intent the app started, builds that
 * activity with Robolectric, and hands its result code and intent back through answer. Some tests
 * close the app between steps and reopen the page, so that each step starts on a freshly opened
 * screen.
 */
package com.zenberel.zhsc.smpc

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.jpush.android.api.JPushInterface
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.azhon.appupdate.manager.DownloadManager
import com.huawei.hms.hmsscankit.ScanKitActivity
import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.ui.screens.JsInterface
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import java.nio.charset.Charset
import java.util.Base64
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class WebViewScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = Backend.freshStart()
    private val app = AppDriver(compose)
    /**
     * This is the URL the news page opens with, used to check that closing the bank page returns
     * to it.
     */
    private val page = AppDriver.newsPage

    @After
    fun close() {
        app.close()
    }

    private fun openPage() = app.openNewsPage()

    /**
     * It matches any clickable node with the Button role. The tests count such nodes to tell
     * whether the back button is shown.
     */
    private val backButton = hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    private fun viewModel(bridge: JsInterface) = AppDriver.viewModel(bridge)

    @Test
    fun pageShowsItsTitleLoadingAndBackButton() {
        val bridge = openPage()
        bridge.setTitle("市场资讯列表")
        app.awaitText("市场资讯列表")
        // Setting the view model's loading state directly makes a progress indicator appear. It is
        // found by its ProgressBarRangeInfo semantics, since it has no text.
        viewModel(bridge).loading.value = true
        app.awaitUntil { compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNodes().isNotEmpty() }
        viewModel(bridge).loading.value = false
        // disableBackEvent(0) hides the back button and disableBackEvent(1) shows it again.
        // awaitUntil polls because the screen changes only after the call returns.
        bridge.disableBackEvent(0)
        app.awaitUntil { compose.onAllNodes(backButton).fetchSemanticsNodes().isEmpty() }
        bridge.disableBackEvent(1)
        app.awaitUntil { compose.onAllNodes(backButton).fetchSemanticsNodes().isNotEmpty() }
        // Back goes through the page's history first, then to the previous screen
        shadowOf(app.webView()).setCanGoBack(true)
        compose.onNode(backButton).performClick()
        // When the page has history, a click calls goBack exactly once and stays on this screen.
        assertEquals(1, shadowOf(app.webView()).goBackInvocations)
        shadowOf(app.webView()).setCanGoBack(false)
        // Without history the same click leaves the screen for home, which shows 市场服务.
        compose.onNode(backButton).performClick()
        app.awaitText("市场服务")
    }

    @Test
    fun sessionCalls() {
        Backend.logIn("13800005678")
        // The alias is set beforehand, so the null check after exit proves that exit removes it.
        JPushInterface.setAlias(ApplicationProvider.getApplicationContext(), 1, "p_1")
        val bridge = openPage()
        assertEquals(DataStoreUtils.getSyncData("token", ""), bridge.getExport())
        assertEquals(bridge.getUUid(), bridge.getUUid())
        // exit must show 退出成功, return home, delete the push alias and empty the stored token.
        bridge.exit()
        app.awaitToast("退出成功")
        app.awaitText("市场服务")
        assertNull(JPushInterface.alias)
        assertEquals("", DataStoreUtils.getSyncData("token", ""))
    }

    @Test
    fun gotoMineUpPressRouterPushAndTokenExpired() {
        openPage().gotoMine()
        app.awaitText("问题帮助")
        app.close()
        // INDEX is set to 0 before the next open, and upPress is then expected to land on the home
        // screen showing 市场服务.
        Constant.INDEX = 0
        openPage().upPress()
        app.awaitText("市场服务")
        app.close()
        val bridge = openPage()
        bridge.routerPush("https://bank.example/pay")
        // While the bank page is open, two Button-role nodes exist. The second one closes that
        // page, as the following URL wait shows.
        app.awaitUrl("https://bank.example/pay")
        // The bank page closes back to the news list
        compose.onAllNodes(backButton)[1].performClick()
        app.awaitUrl(page)
        app.close()
        openPage().tokenExpired(true)
        app.awaitText("账号密码登录")
    }

    /**
     * Robolectric delivers the code and intent as the result of the activity started with request,
     * which runs the app's result handling.
     */
    private fun answer(request: Intent, result: Pair<Int, Intent?>) =
        shadowOf(app.activity).receiveResult(request, result.first, result.second)

    @Test
    fun scanFromThePage() {
        // Camera and storage are granted up front, so scanQrcode starts the scanner without a
        // permission prompt.
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val bridge = openPage()
        bridge.scanQrcode("")
        val request = shadowOf(app.activity).nextStartedActivityForResult.intent
        // The shop id sits in dzwym as Base64 of GBK bytes, followed by @y. Encoding 铺42 this way
        // must give shopDetail?id=铺42, so the app must decode the Base64, read the bytes as GBK
        // and drop the trailing @y.
        ScanKitActivity.result = "https://guest@x.example/?dzwym=" + Base64.getEncoder().encodeToString("铺42".toByteArray(Charset.forName("GBK"))) + "@y"
        // The scanner is built with the very intent the app started, so the result code and intent
        // it sets are what the app gets back.
        val scanner = Robolectric.buildActivity(ScanKitActivity::class.java, request).create().get()
        answer(request, shadowOf(scanner).resultCode to shadowOf(scanner).resultIntent)
        app.awaitUrl("https://mall.example/scxeH5/shopDetail?id=铺42")
    }

    /**
     * This checks that startLocation targets LocationActivity. With null it denies the permission
     * and returns null. Otherwise it feeds the location to the activity, passes the result back,
     * and returns the javascript: URL the WebView then loads.
     */
    private fun locate(fix: AMapLocation?): String? {
        val bridge = openPage()
        bridge.startLocation()
        val request = shadowOf(app.activity).nextStartedActivityForResult.intent
        assertEquals(LocationActivity::class.java.name, request.component!!.className)
        val controller = Robolectric.buildActivity(LocationActivity::class.java, request).create()
        val location = controller.get()
        if (fix == null) {
            // Request code 1 with grant result -1, which is PackageManager.PERMISSION_DENIED.
            location.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(-1))
            return null
        }
        // The GPS (a device) hands its fix to the activity's listener
        (LocationActivity::class.java.getDeclaredField("locationListener").apply { isAccessible = true }.get(location) as AMapLocationListener)
            .onLocationChanged(fix)
        answer(request, shadowOf(location).resultCode to shadowOf(location).resultIntent)
        // The result reaches the WebView only after the activity result is handled, so the test
        // polls for the callH5Fun URL.
        app.awaitUntil { shadowOf(app.webView()).lastLoadedUrl.startsWith("javascript:callH5Fun") }
        return shadowOf(app.webView()).lastLoadedUrl
    }

    @Test
    fun locationReachesThePage() {
        // The address holds a single quote, double quotes and non-ASCII text. Unescaped, these
        // would break the single-quoted JavaScript string or the JSON inside it.
        val fix = AMapLocation("gps").apply { errorCode = 0; longitude = 120.5; latitude = 30.25; address = "上海市黄浦区O'Neill路7号\"B座\"" }
        val argument = locate(fix)!!.removePrefix("javascript:callH5Fun('").removeSuffix("')")
        // One single-quoted JavaScript string, whose value is the JSON
        assertTrue(argument, Regex("""([^'\\]|\\.)*""").matches(argument))
        val json = JSONObject(unquote(argument))
        // Longitude and latitude must read 120.5 and 30.25 as text, and the address must survive
        // the quoting unchanged.
        assertEquals(listOf("120.5", "30.25", fix.address), listOf("longitude", "latitude", "address").map(json::getString))
        // The location service is asked over HTTPS
        assertEquals(AMapLocationClientOption.AMapLocationProtocol.HTTPS, AMapLocationClientOption().locationProtocol)
    }

    @Test
    fun locationWithoutAddressSendsAnEmptyObject() {
        val fix = AMapLocation("gps").apply { errorCode = 0; longitude = 120.5; latitude = 30.25; address = "" }
        // An empty address leaves out the whole object, coordinates included, so the page receives
        // {}.
        assertEquals("javascript:callH5Fun('{}')", locate(fix))
    }

    @Test
    fun deniedLocationPermissionIsExplained() {
        // A null location makes locate deny the permission, and the app answers with a toast that
        // points to the settings.
        locate(null)
        app.awaitToast("请在设置中更改定位权限")
    }

    @Test
    fun deviceIntents() {
        val bridge = openPage()
        bridge.callPhone("4001234567")
        // The dial intent is started after callPhone returns. peek waits without consuming it, so
        // the next line can still read it.
        app.awaitUntil { shadowOf(app.activity).peekNextStartedActivity() != null }
        shadowOf(app.activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            // ACTION_DIAL only opens the dialer with tel:4001234567 and places no call, so it
            // needs no call permission.
            assertEquals("tel:4001234567", it.data.toString())
        }
        bridge.startAMap("市场", "30.1", "120.2")
        assertTrue(shadowOf(app.activity).nextStartedActivity.data.toString().startsWith("androidamap://viewMap?"))
        bridge.startBMap("市场", "30.1", "120.2")
        assertTrue(shadowOf(app.activity).nextStartedActivity.data.toString().startsWith("baidumap://map/marker?"))
    }

    @Test
    fun pushSettings() {
        val bridge = openPage()
        // Push starts allowed. agreePush(false) turns off both JPush switches, and agreePush(true)
        // turns both back on.
        assertTrue(bridge.getPushState())
        bridge.agreePush(false)
        assertFalse(bridge.getPushState())
        assertFalse(JPushInterface.smartPushEnabled || JPushInterface.thirdPushEnabled)
        bridge.agreePush(true)
        assertTrue(bridge.getPushState() && JPushInterface.smartPushEnabled && JPushInterface.thirdPushEnabled)
    }

    @Test
    fun checkAppVersionStartsTheUpdateOrSaysItIsNewest() {
        val bridge = openPage()
        // last is cleared so the wait below sees only the download this call starts.
        DownloadManager.last = null
        bridge.checkAppVersion()
        // The download thread sets last only after the file is written, so a non-null file means
        // the apk arrived.
        app.awaitUntil { DownloadManager.last?.downloadedFile != null }
        // With the server's version lowered from 38 to 37, the app finds no newer build and shows
        // 已是最新版本. finally restores 38 even if the wait fails.
        server.appVersion["version"] = 37
        try {
            bridge.checkAppVersion()
            app.awaitToast("已是最新版本")
        } finally {
            server.appVersion["version"] = 38
        }
    }

    @Test
    fun bankPageScansAndLocates() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        openPage().routerPush("https://bank.example/pay")
        app.awaitUrl("https://bank.example/pay")
        // This is the bridge of the bank page now on screen, not the news page's.
        val bank = app.bridge()
        bank.startLocation()
        val request = shadowOf(app.activity).nextStartedActivityForResult.intent
        // The location result is handed back directly as the strings 1, 2 and A. The page must
        // receive them as JSON in the order longitude, latitude, address.
        answer(request, Activity.RESULT_OK to Intent().putExtra("longitude", "1").putExtra("latitude", "2").putExtra("address", "A"))
        app.awaitUntil { shadowOf(app.webView()).lastLoadedUrl == "javascript:callH5Fun('{\"longitude\":\"1\",\"latitude\":\"2\",\"address\":\"A\"}')" }
        bank.scanQrcode("")
        val scan = shadowOf(app.activity).nextStartedActivityForResult.intent
        // A code whose id is no Base64
        answer(scan, Activity.RESULT_OK to Intent().putExtra("SCAN_RESULT", com.huawei.hms.ml.scan.HmsScan("https://guest@x.example/?dzwym=店铺@y")))
        // A dzwym value that is not Base64 ends in the toast 条码不正确, with no page opened.
        app.awaitToast("条码不正确")
    }
}
