/*
 * Runs one first launch and writes screenshots at three points: shortly after start on the splash,
 * when the consent dialog's 同意 button shows, and when the main page's 市场服务 menu shows after
 * agreeing. The looper is advanced in fixed steps, so timed splash work and background replies
 * both get to run.
 */
package com.zenberel.zhsc.smpc

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import androidx.test.core.app.ActivityScenario
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The start command (the host's part): starts the backend stand-in, builds MainActivity as a
 * launcher would, lets the splash run, agrees to the privacy terms and saves a PNG of each screen
 * shown to target/screens/. Run by run-app.sh, outside surefire.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Each 100 ms step advances the paused main looper and also sleeps in real time, so work on
     * other threads can finish. settle(300) takes three steps. Anything under 100 takes none and
     * leaves only the final idle, which runs what is already due.
     */
    private fun settle(millis: Long) {
        repeat((millis / 100).toInt()) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Polls for up to ten seconds until some node shows the text.
     */
    private fun awaitText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun launch() {
        // consent = false leaves the privacy terms unaccepted, so the dialog is shown.
        Backend.freshStart(consent = false)
        lateinit var activity: MainActivity
        // onActivity runs before launch returns, so activity is set before the first screenshot.
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        settle(300)
        Screenshots.ofWindow(activity, "1-splash")
        awaitText("同意")
        Screenshots.ofWindow(activity, "2-privacy-policy")
        compose.onNodeWithText("同意").performClick()
        awaitText("市场服务")
        settle(500)
        Screenshots.ofWindow(activity, "3-main")
    }
}
