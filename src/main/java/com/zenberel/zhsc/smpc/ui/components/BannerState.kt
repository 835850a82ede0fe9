/*
 * Holds a banner's paging state by wrapping a PagerState that the banner composable assigns, so
 * page and scroll members work only after that. Only initialPage is saved and restored.
 */
package com.zenberel.zhsc.smpc.ui.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue

class BannerState(
    var initialPage: Int = 0,
) {
    /**
     * Reading a page member or scrolling before the banner assigns this throws an
     * uninitialized-property error.
     */
    internal lateinit var pageState: PagerState
    private val pageCountState = mutableStateOf(0)
    private var pageCount: Int by pageCountState

    val currentPage get() = pageState.currentPage
    val currentPageOffset get() = pageState.currentPageOffsetFraction
    val showPageCount get() = pageCount

    /**
     * The equality check skips writing the observable count when it has not changed.
     */
    internal fun setShowPageCount(value: Int) {
        if (value != pageCount) {
            pageCount = value
        }
    }

    suspend fun scrollToPage(page: Int, pageOffset: Float = 0f) {
        pageState.scrollToPage(page, pageOffset)
    }

    suspend fun animateScrollToPage(page: Int, pageOffset: Float = 0f) {
        pageState.animateScrollToPage(page, pageOffset)
    }

    companion object {
        val Saver: Saver<BannerState, *> = Saver(
            save = { it.initialPage },
            restore = { BannerState(it as Int) }
        )
    }
}
