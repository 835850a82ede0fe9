package com.zenberel.zhsc.smpc

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import org.robolectric.Shadows.shadowOf

/** Starts MainActivity and waits for what it shows, as a user would see it. */
class AppDriver(private val compose: ComposeTestRule) {
    lateinit var activity: MainActivity
    private var scenario: ActivityScenario<MainActivity>? = null

    fun start(): AppDriver = apply {
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
    }

    /** Ends the activity, so nothing of it hears the next test's events. */
    fun close() {
        scenario?.close()
    }

    fun awaitText(text: String, substring: Boolean = false) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The URL the web page on screen was last asked to load. */
    fun shownUrl(): String? = webViews(activity.window.decorView).lastOrNull()?.let { shadowOf(it).lastLoadedUrl }

    fun awaitUrl(url: String) = compose.waitUntil(10_000) {
        // Runs what was posted to the main thread, as navigation from a page's bridge is
        shadowOf(Looper.getMainLooper()).idle()
        shownUrl() == url
    }
}
