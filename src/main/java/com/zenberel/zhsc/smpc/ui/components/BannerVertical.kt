/*
 * Renders a vertical pager that cannot be swiped by the user, so pages move only through auto
 * scroll or the shared BannerState. In loop mode the pager gets Int.MAX_VALUE pages and starts in
 * the middle. Each pager index is then mapped back into the real page range before the content is
 * drawn.
 */
package com.zenberel.zhsc.smpc.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun BannerVertical(
    modifier: Modifier = Modifier,
    count: Int,
    loop: Boolean = false,
    autoScroll: Boolean = false,
    contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp),
    itemSpacing: Dp = 0.dp,
    reverseLayout: Boolean = false,
    state: BannerState = rememberBannerState(),
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    content: @Composable BannerScope.(page: Int) -> Unit
) {
    val pageCount = if (loop) Int.MAX_VALUE else count
    // Starting at the midpoint leaves room to move in both directions. For example, Int.MAX_VALUE
    // / 2 is 1073741823.
    val loopFirstIndex = if (loop) pageCount / 2 else state.initialPage
    val pageState = rememberPagerState(initialPage = loopFirstIndex) { pageCount }
    
    if (autoScroll) {
        StartBanner(pageState, 6000, pageCount)
    }
    
    // Binds the state to this pager and records the count and start index again whenever the
    // state, start index or count changes.
    val scope = remember(state, loopFirstIndex, count) {
        state.pageState = pageState
        state.setShowPageCount(count)
        state.initialPage = loopFirstIndex
        BannerScopeImpl(state)
    }
    
    // Moves back to the start index whenever loop changes.
    LaunchedEffect(loop) {
        pageState.scrollToPage(loopFirstIndex)
    }
    
    VerticalPager(
        modifier = modifier,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        pageSpacing = itemSpacing,
        horizontalAlignment = horizontalAlignment,
        userScrollEnabled = false,
        state = pageState
    ) {
        content(
            scope,
            if (loop) (it - loopFirstIndex).floorMod(count) else it
        )
    }
}
