/*
 * Robolectric Compose tests drive the app to its market tab and exercise the JavaScript bridge
 * that the WebView there registers under the name android. JUnit makes a new instance for each
 * test method, so the server and app fields are set up again for every test, and close ends the
 * app afterwards. openMarket waits for the home text, clicks the 市场 node, waits for the market URL
 * and takes the bridge object from the WebView's Robolectric shadow. The tests then call bridge
 * methods the way page script would. They check the results against DataStore, against intents
 * recorded on the activity's shadow, or against the URLs the WebView loads.
 */
package com.zenberel.zhsc.smpc

import android.graphics.Bitmap
import android.util.Base64
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.ui.screens.JsInterfaceFragment
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import java.io.ByteArrayOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A fixed 411 by 891 dp xhdpi screen keeps the layout the same on every run, and with it the set
 * of nodes the finders match.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class WebTabsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * This is initialised per test, because JUnit creates a new instance for each test method.
     */
    private val server = Backend.freshStart()
    private val app = AppDriver(compose)

    @After
    fun close() {
        app.close()
    }

    private fun openMarket(): JsInterfaceFragment {
        app.start().awaitText("市场服务")
        // Several nodes can carry the text 市场. onLast takes the last one in the tree, and the URL
        // wait on the next line shows that this node leads to the market page.
        compose.onAllNodesWithText("市场").onLast().performClick()
        app.awaitUrl("https://app.example/scxeH5/MarketIntro")
        // The cast throws ClassCastException if the object registered as android is not a
        // JsInterfaceFragment. The tests need that type's methods.
        return shadowOf(app.webView()).getJavascriptInterface("android") as JsInterfaceFragment
    }

    @Test
    fun marketTabBridgeGivesIdTokenAndMaps() {
        Backend.logIn("13800005678")
        val bridge = openMarket()
        // Two calls return the same value, so the bridge keeps one id rather than making a new one
        // per call.
        assertEquals(bridge.getUUid(), bridge.getUUid())
        // getExport must return exactly the token that the login above left in DataStore. The
        // empty default is used only when no token is stored.
        assertEquals(DataStoreUtils.getSyncData("token", ""), bridge.getExport())
        // The Amap URI is fixed in full: name 市场, latitude 30.1 and longitude 120.2 become
        // poiname=市场&lat=30.1&lon=120.2, between sourceApplication=appname and dev=0. It is read
        // back from the next intent the activity started.
        bridge.startAMap("市场", "30.1", "120.2")
        assertEquals("androidamap://viewMap?sourceApplication=appname&poiname=市场&lat=30.1&lon=120.2&dev=0",
            shadowOf(app.activity).nextStartedActivity.data.toString())
        bridge.startBMap("市场", "30.1", "120.2")
        // For Baidu only the prefix is checked. Its location value puts latitude before longitude:
        // 30.1,120.2.
        assertTrue(shadowOf(app.activity).nextStartedActivity.data.toString().startsWith("baidumap://map/marker?location=30.1,120.2"))
        // This is a 200 by 200 ARGB bitmap encoded as PNG, which is lossless, so the quality 100
        // has no effect. It is then sent as Base64 text. The test only shows that the share call
        // returns without throwing.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        bridge.shareWXImage(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT))
    }

    @Test
    fun routerPushOpensTheWebPage() {
        // The URL is on another host, and the WebView must load it unchanged.
        openMarket().routerPush("https://mall.example/scxeH5/notice")
        app.awaitUrl("https://mall.example/scxeH5/notice")
    }

    @Test
    fun tokenExpiredClearsTheTokenAndLeadsToLogin() {
        Backend.logIn("13800005678")
        // One call must both empty the stored token and lead to the password login screen, and the
        // two checks below prove each effect.
        openMarket().tokenExpired(true)
        assertEquals("", DataStoreUtils.getSyncData("token", ""))
        app.awaitText("账号密码登录")
    }

    @Test
    fun changedH5VersionClearsTheCacheOnce() {
        app.start().awaitText("市场服务")
        // The flag must be true before the market is opened, so the cache clear is expected on
        // this first open.
        app.awaitUntil { Constant.isHFiveRefresh }
        compose.onAllNodesWithText("市场").onLast().performClick()
        app.awaitUrl("https://app.example/scxeH5/MarketIntro")
        // The first market load after the flag was set clears the WebView cache and resets the
        // flag to false.
        assertTrue(shadowOf(app.webView()).wasClearCacheCalled())
        assertFalse(Constant.isHFiveRefresh)
        compose.onAllNodesWithText("首页").onLast().performClick()
        app.awaitText("市场服务")
        compose.onAllNodesWithText("市场").onLast().performClick()
        app.awaitUrl("https://app.example/scxeH5/MarketIntro")
        // The second visit to 市场 must not clear the cache again, because the flag is already
        // false.
        assertFalse(shadowOf(app.webView()).wasClearCacheCalled())
    }

    @Test
    fun gridUserGetsTheWorkbench() {
        // This account's home screen shows 工作台, and it is the only test that looks for that entry.
        Backend.logIn("13900001111")
        app.start().awaitText("工作台")
        // The docked workbench button
        compose.onNode(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()
        // The Button-role node must lead to the workBench page.
        app.awaitUrl("https://app.example/scxeH5/workBench")
    }
}
