/*
 * Checks the app's push behaviour from a running activity. A signed-in start must set a JPush
 * alias and report it to the server. Opening a notification must route its url to the web page,
 * while an empty payload opens nothing. A token the server no longer accepts must reset the shown
 * user. tapNotification lets JPushInterface.openNotification start an activity, then hands that
 * intent to the activity already on screen.
 */
package com.zenberel.zhsc.smpc

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.jpush.android.api.JPushInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class PushTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = Backend.freshStart()
    private val app = AppDriver(compose)
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun close() {
        app.close()
    }

    /** The system's part: the singleTask activity that runs gets the started intent. */
    private fun tapNotification(payload: String) {
        JPushInterface.openNotification(context, payload)
        val intent = shadowOf(context).nextStartedActivity
        // onNewIntent is protected, hence the reflective call.
        ReflectionHelpers.callInstanceMethod<Any>(app.activity, "onNewIntent", ClassParameter.from(Intent::class.java, intent))
    }

    @Test
    fun fetchedUserSetsTheAliasAndTheServerRecordsIt() {
        Backend.logIn("13800005678")
        // The list is cleared after logIn, so only the alias reported during this start is seen.
        server.aliases.clear()
        app.start().awaitText("市场服务")
        app.awaitUntil { server.aliases.isNotEmpty() }
        // The alias is the mobile number prefixed with p_; the server receives it together with
        // the platform and this device's registration id.
        assertEquals("p_13800005678", JPushInterface.alias)
        assertEquals(
            mapOf("alias" to "p_13800005678", "platform" to "android", "registrationId" to JPushInterface.getRegistrationID(context)),
            server.aliases.last()
        )
    }

    @Test
    fun notificationOpensItsPageAndAnEmptyOneNothing() {
        app.start().awaitText("市场服务")
        tapNotification("{}")
        compose.waitForIdle()
        // A payload without a url leaves no page shown.
        assertNull(app.shownUrl())
        tapNotification("{\"url\":\"notice/7\"}")
        // The relative url in the payload is resolved against the H5 base, giving the full notice
        // page.
        app.awaitUrl("https://mall.example/h5/notice/7")
    }

    @Test
    fun refusedTokenResetsTheShownUser() {
        Backend.logIn("13900001111")
        app.start().awaitText("工作台")
        // With the tokens cleared, the next user fetch is refused.
        server.tokens.clear()
        // The Mine tab fetches the user again
        compose.onNodeWithText("我的").performClick()
        // The label shown for the logged-in user disappears once the user is reset.
        app.awaitUntil { app.count("工作台") == 0 }
    }
}
