/*
 * Covers the first-launch flow. A device id is stored, the consent dialog appears with its
 * agreement and policy links, and the user's choice is both saved and passed to JCollectionAuth.
 * Push is initialised only once consent is given, now or on an earlier start. clearStore runs
 * before each test and resets the stored data with consent off, along with the static flags that
 * JPush and JCollectionAuth keep. Each test then starts the app through AppDriver and reads the
 * stored values through DataStoreUtils.
 */
package com.zenberel.zhsc.smpc

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun clearStore() {
        // The DataStore instance outlives one test's application: start each test empty
        Backend.freshStart(consent = false)
        // These flags are static, so they are reset by hand; a null auth means no consent decision
        // has been recorded.
        JPushInterface.initialized = false
        JCollectionAuth.auth = null
    }

    private val app = AppDriver(compose)

    @After
    fun close() {
        app.close()
    }

    private fun awaitText(text: String) = app.awaitText(text)

    @Test
    fun firstStartStoresDeviceIdAndShowsPrivacyDialog() {
        app.start()
        // The first start saves a device id that is 32 characters long.
        assertEquals(32, DataStoreUtils.getSyncData("deviceId", "").length)
        awaitText("请阅读并同意以下条款")
        compose.onAllNodesWithText("用户协议", substring = true).fetchSemanticsNodes().let { assertTrue(it.isNotEmpty()) }
        compose.onAllNodesWithText("隐私政策", substring = true).fetchSemanticsNodes().let { assertTrue(it.isNotEmpty()) }
    }

    @Test
    fun disagreeFinishesWithoutConsent() {
        app.start()
        awaitText("不同意")
        compose.onNodeWithText("不同意").performClick()
        compose.waitForIdle()
        // Refusing closes the activity, keeps the stored consent false and passes false to
        // JCollectionAuth.
        assertTrue(app.activity.isFinishing)
        assertFalse(DataStoreUtils.getSyncData("privacy_policy", false))
        assertEquals(false, JCollectionAuth.auth)
    }

    @Test
    fun agreeStoresConsentAndStartsPush() {
        app.start()
        awaitText("同意")
        compose.onNodeWithText("同意").performClick()
        // Agreeing moves past the dialog to the home screen, stores true, passes true to
        // JCollectionAuth and starts push.
        awaitText("首页")
        assertTrue(DataStoreUtils.getSyncData("privacy_policy", false))
        assertEquals(true, JCollectionAuth.auth)
        assertTrue(JPushInterface.initialized)
        // Back on Main leaves the app
        app.activity.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        assertTrue(app.activity.isFinishing)
    }

    @Test
    fun secondStartSkipsTheDialog() {
        // Storing consent up front stands in for having agreed on an earlier start.
        DataStoreUtils.putSyncData("privacy_policy", true)
        app.start()
        awaitText("首页")
        assertTrue(JPushInterface.initialized)
        assertTrue(compose.onAllNodesWithText("请阅读并同意以下条款").fetchSemanticsNodes().isEmpty())
    }
}
