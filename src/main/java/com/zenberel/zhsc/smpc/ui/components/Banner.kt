/*
 * Shows a horizontally paged banner that can wrap around and advance on its own. In loop mode the
 * pager gets Int.MAX_VALUE pages, starts from the middle, and each pager page is folded back to a
 * content index with floorMod. The pager state, shown count and start page are stored in the
 * BannerState behind the scope given to content. StartBanner moves the pager forward on a timer,
 * and scaleInGraphics turns a page offset into scale and alpha.
 */
package com.zenberel.zhsc.smpc.ui.components

import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * BannerScope contentPadding等同Compose中的Banner
 * 在Banner(或者自动滚动的Banner) 可以这样使用：
 * Banner(
 *   modifier = Modifier.fillMaxWidth().height(200.dp),
 *   count = flicketData.size,
 *   loop = true,
 *   autoScroll = true
 * ) { pageIndex ->
 *   GlideImage(
 *      model = flicketData[pageIndex].flickerImg,
 *      failure = placeholder(R.mipmap.fill),
 *      contentDescription = null,
 *      modifier = Modifier.fillMaxSize().clipClickable {})
 * }
 **/
@Composable
fun Banner(
    modifier: Modifier = Modifier,
    count: Int,
    loop: Boolean = false,
    autoScroll: Boolean = false,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    itemSpacing: Dp = 0.dp,
    reverseLayout: Boolean = false,
    state: BannerState = rememberBannerState(),
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    content: @Composable BannerScope.(page: Int) -> Unit,
) {
    val pageCount = if (loop) Int.MAX_VALUE else count
    // Starting midway leaves about a billion pages on each side, so swiping never reaches an end.
    val initialPage = if (loop) Int.MAX_VALUE / 2 else state.initialPage
    // The pager starts at page 0, and the LaunchedEffect below then jumps it to initialPage.
    val pageState = rememberPagerState(initialPage = 0) { pageCount }
    if (autoScroll) {
        // The interval is in milliseconds, so the banner advances every four seconds.
        StartBanner(pagerState = pageState, intervalTime = 4000, realCount = pageCount)
    }
    // This reruns when the state, start page or count changes, so the scope never holds a stale
    // pager or count.
    val bannerScopeImpl = remember(state, initialPage, count) {
        state.pageState = pageState
        state.setShowPageCount(count)
        state.initialPage = initialPage
        BannerScopeImpl(state = state)
    }
    LaunchedEffect(loop) {
        pageState.scrollToPage(initialPage)
    }
    HorizontalPager(
        modifier = modifier,
        state = pageState,
        contentPadding = contentPadding,
        pageSpacing = itemSpacing,
        verticalAlignment = verticalAlignment,
        reverseLayout = reverseLayout,
        pageContent = { page ->
            bannerScopeImpl.content(page.let {
                // With count 5, pager page Int.MAX_VALUE / 2 - 1 gives -1 floorMod 5 = 4, the last
                // item.
                if (loop)
                    (it - initialPage).floorMod(count)
                else
                    it
            })
        },
    )
}

@Composable
fun rememberBannerState(initialPage: Int = 0) = rememberSaveable(saver = BannerState.Saver) {
    BannerState(initialPage)
}

fun BannerScope.calculateCurrentOffsetForPage(page: Int): Float {
    // With current page 10, initial page 10, page 2 and five shown pages, this gives 2 plus the
    // swipe fraction.
    return abs(currentPage - initialPage - page) % showPageCount + currentPageOffset
}

/**
 * The result takes the divisor's sign: -3.floorMod(5) is -3 - (-1 * 5) = 2. A divisor of 0 returns
 * the value unchanged.
 */
fun Int.floorMod(other: Int): Int = when (other) {
    0 -> this
    else -> this - floorDiv(other) * other
}

@Composable
fun StartBanner(pagerState: PagerState, intervalTime: Long, realCount: Int) {
    val coroutineScope = rememberCoroutineScope()
    // The task runs on the timer thread, so the scroll is launched in the composition's coroutine
    // scope, on the main thread, where the pager lives. One timer serves the banner while it is
    // shown, and stops when it leaves.
    DisposableEffect(pagerState, intervalTime, realCount) {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                coroutineScope.launch(Dispatchers.Main) {
                    // Without loop and with three pages, page 2 wraps back to page 0.
                    val targetPage = (pagerState.currentPage + 1) % realCount
                    pagerState.animateScrollToPage(targetPage, animationSpec = spring(stiffness = 1500f))
                }
            }
        }, intervalTime, intervalTime)
        onDispose { timer.cancel() }
    }
}

/**
 * Pages away from the centre shrink towards 85% and fade towards half opacity; the current page
 * (offset 0) is drawn whole.
 */
fun androidx.compose.ui.graphics.GraphicsLayerScope.scaleInGraphics(pageOffset: Float) {
    // An offset of 0.4 gives fraction 0.6, scale 0.94 and alpha 0.8.
    val fraction = 1f - pageOffset.coerceIn(0f, 1f)
    val scale = 0.85f + 0.15f * fraction
    scaleX = scale
    scaleY = scale
    alpha = 0.5f + 0.5f * fraction
}
