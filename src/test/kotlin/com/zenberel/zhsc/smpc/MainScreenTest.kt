/*
 * Tests the main screen's bottom tabs and its start-up work. Logged out, four tabs show, and each
 * opens its page. The grid user gets a fifth 工作台 tab. At start the app fetches versions, downloads
 * an update file and sends a start record to the backend. reset clears the last download and the
 * recorded clicks, so the start-up checks see only this start.
 */
package com.zenberel.zhsc.smpc

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.azhon.appupdate.manager.DownloadManager
import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class MainScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = Backend.freshStart()
    private val app = AppDriver(compose)

    @Before
    fun reset() {
        DownloadManager.last = null
        server.clicks.clear()
    }

    @After
    fun close() {
        app.close()
    }

    private fun awaitText(text: String) = app.awaitText(text)

    private fun count(text: String) = app.count(text)

    @Test
    fun showsFourTabsAndEachTabItsPage() {
        app.start()
        awaitText("首页")
        listOf("首页", "商城", "市场", "我的").forEach { assertTrue(it, count(it) > 0) }
        // Logged out, there is no 工作台 tab.
        assertEquals(0, count("工作台"))
        // The home page shows the server's menu groups
        awaitText("市场服务")
        compose.onNodeWithText("商城").performClick()
        awaitText("类别")
        compose.onNodeWithText("我的").performClick()
        awaitText("点击登录")
    }

    @Test
    fun gridUserGetsFiveTabsAndLoggedOutTapsOpenLogin() {
        Backend.logIn("13900001111")
        app.start()
        awaitText("工作台")
        // The token goes away (as on logout) while the five-tab layout is still shown
        DataStoreUtils.putSyncData("token", "")
        // With the token gone, tapping 我的 opens login instead of Mine, even though the five-tab
        // layout is still shown.
        compose.onNodeWithText("我的").performClick()
        awaitText("账号密码登录")
    }

    @Test
    fun startUpFetchesVersionsAndRecordsTheStart() {
        // Old values are set so both must change: the stored page version moves to 2.1.0 and the
        // refresh flag becomes true.
        DataStoreUtils.putSyncData("hfive_version", "1.0.0")
        Constant.isHFiveRefresh = false
        app.start()
        awaitText("首页")
        // The download and the start record arrive separately, so the wait covers both.
        app.awaitUntil { DownloadManager.last != null && server.clicks.isNotEmpty() }
        assertEquals("2.1.0", DataStoreUtils.getSyncData("hfive_version", ""))
        assertTrue(Constant.isHFiveRefresh)
        val click = server.clicks.single()
        assertEquals(DataStoreUtils.getSyncData("deviceId", ""), click["name"])
        // The record's type is read back as the Double 3.0.
        assertEquals(3.0, click["type"])
        assertEquals("stand-in apk 3.8.0", DownloadManager.last!!.downloadedFile!!.readText())
    }
}
