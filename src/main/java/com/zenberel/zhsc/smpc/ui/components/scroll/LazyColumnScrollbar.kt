/*
 * Wraps content in a Box whose draw step paints a thumb from listState's layout info, while a
 * separate effect watches the same state and reports to endTrigger.
 */
package com.zenberel.zhsc.smpc.ui.components.scroll

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws a thumb beside the list's content showing the visible part of listState, and reports the
 * first visible item to endTrigger as the list scrolls, with isLoadMore true once the last item
 * is in view.
 */
@Composable
fun LazyColumnScrollbar(
    listState: LazyListState,
    rightSide: Boolean = true,
    alwaysShowScrollBar: Boolean = false,
    thickness: Dp = 6.dp,
    thumbColor: Color = Color(0xFF2A59B6),
    thumbSelectedColor: Color = Color(0xFF5281CA),
    selectionMode: ScrollbarSelectionMode = ScrollbarSelectionMode.Thumb,
    endTrigger: (index: Int, isLoadMore: Boolean) -> Unit = { _, _ -> },
    content: @Composable () -> Unit
) {
    // Lets the running collector call the newest endTrigger without restarting.
    val trigger = rememberUpdatedState(endTrigger)
    LaunchedEffect(listState) {
        // snapshotFlow emits only when the pair changes, so endTrigger runs when the first index
        // or end state changes, not on every scroll frame. With 20 items and item 19 visible
        // isLoadMore is true, and an empty list gives false.
        snapshotFlow {
            val info = listState.layoutInfo
            listState.firstVisibleItemIndex to
                (info.totalItemsCount > 0 && info.visibleItemsInfo.lastOrNull()?.index == info.totalItemsCount - 1)
        }.collect { (index, isLoadMore) -> trigger.value(index, isLoadMore) }
    }
    Box(Modifier.drawWithContent {
        drawContent()
        val info = listState.layoutInfo
        val total = info.totalItemsCount
        // The thumb is hidden on an empty list, and otherwise shows only while scrolling unless
        // alwaysShowScrollBar is set.
        if (total == 0 || (!alwaysShowScrollBar && !listState.isScrollInProgress)) return@drawWithContent
        // Size and position follow item counts, not pixels: 5 of 50 items visible give a thumb 10%
        // of the height, and first index 20 puts its top at 40%.
        val visible = info.visibleItemsInfo.size.toFloat() / total
        val top = listState.firstVisibleItemIndex.toFloat() / total
        val width = thickness.toPx()
        // The thumb uses thumbSelectedColor while scrolling and is thickness wide on the right or
        // left edge.
        drawRect(
            if (listState.isScrollInProgress) thumbSelectedColor else thumbColor,
            Offset(if (rightSide) size.width - width else 0f, top * size.height),
            Size(width, visible * size.height)
        )
    }) {
        content()
    }
}
