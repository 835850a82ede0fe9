/*
 * Tests the merchant tab: a left column of tabs, showing either 类别 types or 市场 markets, beside a
 * right-hand list of sections. Both come from the queryBusinessType and queryInvestmentCenterAll
 * requests. listOffset reads the largest vertical scroll value among lists, and selected reports
 * whether a tab label is drawn bold. Together they show that tapping a tab scrolls the list and
 * scrolling the list selects its tab. Other tests check that entries, category tiles, market areas
 * and the search icon open their web pages.
 */
package com.zenberel.zhsc.smpc

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class MerchantTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = Backend.freshStart()
    private val app = AppDriver(compose)

    @After
    fun close() {
        app.close()
    }

    private fun openMerchant() {
        // Counted before start, so only requests from this launch are searched.
        val asked = server.requests.size
        app.start().awaitText("市场服务")
        // onLast picks the bottom-bar label when 商城 also appears on the home page.
        compose.onAllNodesWithText("商城").onLast().performClick()
        app.awaitText("类别")
        // The markets have come before 市场 is tapped (the tab reads its first entry then)
        app.awaitUntil { server.requests.drop(asked).any { it.endsWith("queryInvestmentCenterAll") } }
        // A fixed pause gives the markets' reply time to be applied after its request is seen.
        Thread.sleep(300)
    }

    /**
     * Scrolls the first node with the text into view before clicking it.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text).onFirst().performScrollTo().performClick()

    /**
     * Horizontally scrolling lists are excluded, so the vertical section list is the one scrolled
     * back.
     */
    private val hasNoHorizontalScroll = SemanticsMatcher.keyNotDefined(SemanticsProperties.HorizontalScrollAxisRange)

    /** How far the right-hand list is scrolled. */
    private fun listOffset() = compose.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes()
        .maxOf { it.config.getOrElseNullable(SemanticsProperties.VerticalScrollAxisRange) { null }?.value?.invoke() ?: 0f }

    /** Whether the left tab is drawn as the selected one. */
    private fun selected(tab: String) = compose.onAllNodesWithText(tab).fetchSemanticsNodes().any { node ->
        val layouts = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult fills layouts with the node's current text layout. config[] throws
        // if a node with this text lacks that action.
        node.config[SemanticsActions.GetTextLayoutResult].action?.invoke(layouts)
        // Only the font weight tells the tabs apart: bold means selected. One matching node is
        // enough.
        layouts.first().layoutInput.style.fontWeight == FontWeight.Bold
    }

    @Test
    fun labelsTappedBeforeTheTypesAndMarketsComeKeepTheFirstTab() {
        // Both requests fail, so no types or markets arrive. Tapping the labels must still leave
        // 类别 showing.
        server.failing += listOf("queryBusinessType", "queryInvestmentCenterAll")
        openMerchant()
        compose.onAllNodesWithText("市场").onFirst().performClick()
        compose.onAllNodesWithText("类别").onFirst().performClick()
        app.awaitText("类别")
    }

    @Test
    fun typesAndMarketsLoadAndSwitchTheLeftTabs() {
        openMerchant()
        app.awaitText("饰品")
        compose.onAllNodesWithText("市场").onFirst().performClick()
        app.awaitText("女装市场")
        // Types are no longer shown once the markets are.
        assertEquals(0, app.count("饰品"))
        // 童装中心 has no entries: its tab shows, its section does not
        assertEquals(1, app.count("童装中心"))
    }

    @Test
    fun leftTabScrollsTheListAndScrollingSelectsTheTab() {
        openMerchant()
        app.awaitText("饰品")
        compose.onAllNodesWithText("饰品").onFirst().performClick()
        // Scrolling runs asynchronously, so the offset is polled until the list has moved.
        app.awaitUntil { listOffset() > 0f }
        assertTrue(selected("饰品"))
        // Scrolling the list back to index 0 must move the selection to the first tab, 综合推荐.
        compose.onAllNodes(hasScrollToIndexAction() and hasNoHorizontalScroll).onFirst().performScrollToIndex(0)
        app.awaitUntil { selected("综合推荐") }
    }

    @Test
    fun homeCentreTapScrollsToItsMarketOnce() {
        // The markets are known once the merchant tab has loaded them
        openMerchant()
        // onLast picks the bottom-bar 首页.
        compose.onAllNodesWithText("首页").onLast().performClick()
        app.awaitText("童装中心")
        // Tapping a centre on the home page switches to the merchant tab, which must scroll to
        // that market and select its tab.
        compose.onAllNodesWithText("女装市场").onFirst().performScrollTo().performClick()
        app.awaitText("类别")
        app.awaitUntil { listOffset() > 0f && selected("女装市场") }
    }

    @Test
    fun sectionsOpenTheirPages() {
        openMerchant()
        app.awaitText("休闲裤")
        click("休闲裤")
        app.awaitUrl("https://shop.example/h5/productDetails?commodityId=G006")
    }

    @Test
    fun categoryTileOpensItsProductList() {
        openMerchant()
        app.awaitText("手提包")
        click("手提包")
        app.awaitUrl("https://shop.example/h5/productList?category=5")
    }

    @Test
    fun marketSectionOpensItsMallCentre() {
        openMerchant()
        compose.onAllNodesWithText("市场").onFirst().performClick()
        app.awaitText("男装二区")
        click("男装二区")
        // The mall-centre address carries the tapped area's id, its market id and its centre name.
        app.awaitUrl("https://mall.example/scxeH5/mallCenter?shopNewAreaId=N03&shopMarketId=10000007&investmentCenterName=男装中心")
    }

    @Test
    fun searchIconOpensSearch() {
        openMerchant()
        // onLast picks the last node described as search.
        compose.onAllNodesWithContentDescription("search").onLast().performClick()
        app.awaitUrl("https://mall.example/scxeH5/search")
    }
}
