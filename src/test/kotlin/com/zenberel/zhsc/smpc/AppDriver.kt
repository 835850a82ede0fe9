/*
 * Test helpers launch MainActivity through ActivityScenario and act on it as a user would: waiting
 * for text, URLs or toasts, tapping, typing into code boxes and delivering a new intent. Every
 * wait goes through awaitUntil, which keeps draining the main looper so posted answers run while
 * the condition is polled. Web pages are found by walking the activity's view tree and reading
 * Robolectric's WebView shadow for the loaded URL, the registered bridge and recorded calls. start
 * must come before every other call because it sets activity and scenario, and close ends them.
 */
package com.zenberel.zhsc.smpc

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollTo
import com.zenberel.zhsc.smpc.ui.screens.JsInterface
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

/** The value of a single-quoted JavaScript string, given what stands between its quotes. */
fun unquote(literal: String) = Regex("""\\(.)""").replace(literal) { it.groupValues[1] }

/** Starts MainActivity and waits for what it shows, as a user would see it. */
class AppDriver(private val compose: ComposeTestRule) {
    /**
     * Set only in start. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var activity: MainActivity
    /**
     * Stays null until start, so calling close before start does nothing.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    fun start(): AppDriver = apply {
        // onActivity runs its block before returning, so activity is set by the time start
        // returns.
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
    }

    /** Ends the activity, so nothing of it hears the next test's events. */
    fun close() {
        scenario?.close()
    }

    /** Another app, in front, starts the single-task activity again with these extras: it gets the new intent and comes back. */
    fun deliver(extras: Bundle) {
        // Same target as the start intent, so that ActivityScenario still follows the activity once it takes the new one
        val intent = Intent(activity.intent).replaceExtras(extras)
        // CREATED stops the activity as if another app were in front. The new intent arrives while
        // it is stopped, and RESUMED then brings it back.
        scenario!!.moveToState(Lifecycle.State.CREATED)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, intent)
        scenario!!.moveToState(Lifecycle.State.RESUMED)
    }

    fun awaitText(text: String, substring: Boolean = false) = awaitUntil {
        // fetchSemanticsNodes returns an empty list instead of throwing when nothing matches, so
        // it can be polled. With substring set, "会" also matches "春季招商会".
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /** Waits, running what was posted to the main thread, as server answers and bridge calls are. */
    fun awaitUntil(condition: () -> Boolean) = compose.waitUntil(10_000) {
        // Robolectric's paused looper runs nothing by itself, so every poll runs what is queued.
        // After 10 seconds, waitUntil throws.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * Counts only nodes in composition, so list items not yet laid out are left out.
     */
    fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    /**
     * Walks the views depth first: a parent comes before its children, and children come in index
     * order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun webViews(view: View): List<WebView> = views(view).filterIsInstance<WebView>()

    /**
     * Only the latest toast is compared, so a matching toast followed by another won't satisfy the
     * wait.
     */
    fun awaitToast(text: String) = awaitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == text }

    /** The web page on screen. */
    fun webView(): WebView? = webViews(activity.window.decorView).lastOrNull()

    /** The URL the web page on screen was last asked to load. */
    fun shownUrl(): String? = webView()?.let { shadowOf(it).lastLoadedUrl }

    /** Taps the code boxes and types digits as the keyboard would. */
    fun typeCode(digits: String) = keyboard { it.commitText(digits, 1) }

    /** Taps the code boxes and hands the keyboard's connection to them to the given input. */
    fun keyboard(input: (InputConnection) -> Unit) {
        // Picks the one node that is focusable but has no click action. onNode throws if none or
        // several match.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.Focused) and hasClickAction().not()).performClick()
        compose.waitForIdle()
        // After the tap, the text-editing view is the one holding focus. first throws if no such
        // view exists.
        val view = views(activity.window.decorView).first { it.onCheckIsTextEditor() && it.hasFocus() }
        // commitText with 1 leaves the cursor after the typed digits.
        input(view.onCreateInputConnection(EditorInfo())!!)
        compose.waitForIdle()
    }

    /** Taps the part of a text where the given words are drawn (text is measured in NATIVE graphics mode). */
    fun clickOnText(text: String, words: String) {
        val node = compose.onNodeWithText(text)
        val layouts = mutableListOf<TextLayoutResult>()
        // The action fills the list with the text's measured layout.
        node.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action?.invoke(layouts)
        // This takes the box of the second character of words, so the tap lands inside them. For
        // example, text "Read the Terms" with words "Terms" gives index 9 + 1 = 10, the "e". If
        // words are absent, indexOf is -1 and the first character is tapped.
        val box = layouts.first().getBoundingBox(text.indexOf(words) + 1)
        // The box is in the text's own coordinates, which match the node's coordinates for the
        // touch.
        node.performTouchInput { click(box.center) }
    }

    /**
     * The comparison is exact, query string included.
     */
    fun awaitUrl(url: String) = awaitUntil { shownUrl() == url }

    /** Opens the market news list, a WebView screen, from Home and hands back its page bridge. */
    fun openNewsPage(): JsInterface {
        // Everything above the link has loaded, so it stays where it is tapped
        start().awaitText("市场服务")
        awaitText("春季招商会")
        // The link is taken as the first match and scrolled into view, because it may sit below
        // the fold.
        compose.onAllNodesWithText("更多资讯").onFirst().performScrollTo().performClick()
        awaitUrl(newsPage)
        // The bridge is read only after the news URL has loaded, so it belongs to that page.
        return bridge()
    }

    /** The bridge of the web page on screen. */
    fun bridge() = shadowOf(webView()).getJavascriptInterface("android") as JsInterface

    /** Every URL and script the web page on screen has been handed. */
    fun pageCalls() = Shadow.extract<PageCalls>(webView()).calls

    companion object {
        /**
         * The same URL the Home tab's news list is expected to open.
         */
        const val newsPage = "https://news.example/scxeH5/activity"

        /**
         * Reads the bridge's private field by reflection. If the field name changes,
         * getDeclaredField throws NoSuchFieldException.
         */
        fun viewModel(bridge: JsInterface) =
            JsInterface::class.java.getDeclaredField("viewModel").apply { isAccessible = true }.get(bridge) as MainViewModel
    }
}
