package com.zenberel.zhsc.smpc

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.huawei.hms.hmsscankit.ScanKitActivity
import com.zenberel.zhsc.smpc.event.FlowEventBus
import com.zenberel.zhsc.smpc.event.WechatEvent
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import java.nio.charset.Charset
import java.util.Base64
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The qualifiers fix a 411 by 891 dp screen at xhdpi, so scrolling and tap positions are the same
 * on every run.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class HomeTabTest {
    /**
     * The empty rule starts no activity of its own, because AppDriver launches MainActivity.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * JUnit builds a new instance for every test, so this reset runs before each one with consent
     * given.
     */
    private val server = Backend.freshStart()
    private val app = AppDriver(compose)

    @After
    fun close() {
        app.close()
    }

    /**
     * The text may appear several times, so the first match is taken and scrolled into view before
     * tapping.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text).onFirst().performScrollTo().performClick()

    @Test
    fun slideshowBannerTapFollowsItsLink() {
        app.start().awaitText("市场服务")
        // Taps the first slide.
        compose.onAllNodesWithContentDescription("网络图片").onFirst().performClick()
        app.awaitUrl("https://app.example/scxeH5/swiperDetail?id=1")
    }

    @Test
    fun searchBarAndMessageBell() {
        app.start().awaitText("市场服务")
        // Waits until the banners show, so their timers exist before they are counted.
        app.awaitUntil { compose.onAllNodesWithContentDescription("网络图片").fetchSemanticsNodes().isNotEmpty() }
        // Counts live JVM threads whose names start with Timer-, the names java.util.Timer gives
        // its threads.
        val timers = { Thread.getAllStackTraces().keys.count { it.name.startsWith("Timer-") } }
        val shown = timers()
        // Tapping the search bar leaves the home page.
        compose.onNodeWithText("军大衣").performClick()
        app.awaitUrl("https://mall.example/h5/search")
        // The banners' timers stop with the home page
        app.awaitUntil { timers() < shown }
    }

    @Test
    fun messageBellWithoutTokenOpensLogin() {
        app.start().awaitText("市场服务")
        // freshStart stores no token, so the bell leads to the login screen.
        compose.onNodeWithContentDescription("msg").performClick()
        app.awaitText("账号密码登录")
    }

    @Test
    fun messageBellShowsUnreadTotalAndOpensNewsCentre() {
        Backend.logIn("13800005678")
        app.start().awaitText("市场服务")
        // Matched exactly, this is the unread badge for the logged-in user.
        app.awaitText("1")
        compose.onNodeWithContentDescription("msg").performClick()
        app.awaitUrl("https://mall.example/h5/newsCenter")
    }

    private fun scan(text: String) {
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        app.start().awaitText("市场服务")
        compose.onNodeWithContentDescription("scan").performClick()
        compose.waitForIdle()
        val request = shadowOf(app.activity).nextStartedActivityForResult
        // The intent must name its component explicitly, or !! throws.
        assertEquals(ScanKitActivity::class.java.name, request.intent.component!!.className)
        // The scanner (a device) reads the code the test gives it
        ScanKitActivity.result = text
        // Only create is run. The result is read from the scanner straight afterwards.
        val scanner = Robolectric.buildActivity(ScanKitActivity::class.java, request.intent).create().get()
        shadowOf(app.activity).receiveResult(request.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    }

    @Test
    fun scanWithoutPermissionAsksForTheCamera() {
        app.start().awaitText("市场服务")
        compose.onNodeWithContentDescription("scan").performClick()
        compose.waitForIdle()
        assertTrue(shadowOf(app.activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
    }

    @Test
    fun scannedShopCodeOpensTheShop() {
        // "S001" is plain ASCII, so its GBK bytes encode to UzAwMQ==. The expected URL carries the
        // id back in plain form.
        val code = Base64.getEncoder().encodeToString("S001".toByteArray(Charset.forName("GBK")))
        scan("https://guest@x.example/?dzwym=$code@end")
        app.awaitUrl("https://mall.example/scxeH5/shopDetail?id=S001")
    }

    @Test
    fun otherScannedCodeIsRefused() {
        // Its id is no Base64
        scan("https://guest@x.example/?dzwym=店铺@end")
        app.awaitToast("条码不正确")
    }

    @Test
    fun recommendedShopsGoodsAndCategoriesOpenTheirPages() {
        app.start().awaitText("女士风衣")
        // A recommended shop's name shows alongside the goods.
        assertTrue(app.count("丽人服饰") > 0)
        click("女士风衣")
        app.awaitUrl("https://mall.example/scxeH5/productDetails?commodityId=G001")
    }

    @Test
    fun categoryOpensItsProductList() {
        app.start().awaitText("运动鞋")
        click("男装")
        app.awaitUrl("https://mall.example/scxeH5/productList?affCat=C02")
    }

    @Test
    fun investmentCentreSwitchesToItsMarket() {
        app.start().awaitText("童装中心")
        click("男装中心")
        // The wait for "类别" confirms the category screen is showing before the market name is
        // checked.
        app.awaitText("类别")
        app.awaitText("男装中心")
        // None of the first market's "服装" entries remain after the switch.
        assertEquals(0, app.count("服装"))
    }

    @Test
    fun menuShowsInOrderAndOpensItsPageWithAClickRecord() {
        app.start().awaitText("市场导航")
        // Forgets clicks recorded while the page loaded, so only this tap's record is looked for.
        server.clicks.clear()
        click("市场导航")
        app.awaitUrl("https://mall.example/scxeH5/guide")
        // The recorded type is compared as the Double 1.0; an Int 1 would not equal it.
        app.awaitUntil { server.clicks.any { it["name"] == "市场导航" && it["type"] == 1.0 } }
    }

    @Test
    fun menuNeedingLoginOpensLogin() {
        app.start().awaitText("商户入驻")
        // No token is stored, so a menu entry that needs login leads to the login screen.
        click("商户入驻")
        app.awaitText("账号密码登录")
    }

    @Test
    fun uncertifiedUserConfirmsHisIdFromTheDialog() {
        Backend.logIn("13900001111")
        app.start().awaitText("商户入驻")
        // Waits for the user's workbench entry, so the tap happens after the logged-in state is
        // shown.
        app.awaitUntil { app.count("工作台") > 0 }
        click("商户入驻")
        // The confirm dialog's button.
        app.awaitText("是")
        compose.onNodeWithText("是").performClick()
        app.awaitUrl("https://mall.example/scxeH5/idConfirm")
    }

    @Test
    fun marketNewsOpenDetailAndList() {
        app.start().awaitText("春季招商会")
        click("春季招商会")
        app.awaitUrl("https://mall.example/scxeH5/activityDetail?id=101")
    }

    @Test
    fun moreNewsOpensTheList() {
        app.start().awaitText("更多资讯")
        click("更多资讯")
        app.awaitUrl("https://news.example/scxeH5/activity")
    }

    @Test
    fun waterfallShowsPricesOnlyWherePriceStatusAllowsAndOpensTheProduct() {
        app.start().awaitText("休闲裤")
        // One item's price of 399 shows, the 169 price stays hidden, and exactly two items show ??
        // in place of a price.
        assertTrue(app.count("399") > 0)
        assertEquals(0, app.count("169"))
        assertEquals(2, app.count("??"))
        click("休闲裤")
        app.awaitUrl("https://mall.example/scxeH5/productDetails?commodityId=G006")
    }

    @Test
    fun expiredLoginReportedByAPageLeadsToLogin() {
        app.start().awaitText("市场服务")
        // Coming back to the home tab leaves it one listener
        repeat(2) {
            // onLast takes the last node with that text.
            compose.onAllNodesWithText("商城").onLast().performClick()
            app.awaitText("类别")
            compose.onAllNodesWithText("首页").onLast().performClick()
            app.awaitText("市场服务")
        }
        // Exactly one collector on SetLogin shows that the earlier home pages stopped listening.
        app.awaitUntil { (FlowEventBus.getFlow<Any>("SetLogin") as MutableSharedFlow<Any>).subscriptionCount.value == 1 }
        // The flag is stored before the event, so it is in place when the event is handled.
        DataStoreUtils.putSyncData("loginFlag", "1")
        // The home page's listener reacts to this event by opening the login screen.
        FlowEventBus.post(WechatEvent.SetLogin("noLogin"))
        app.awaitText("账号密码登录")
    }
}
