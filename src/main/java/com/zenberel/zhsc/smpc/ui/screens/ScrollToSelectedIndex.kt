/*
 * Animates a lazy list to the item index held in a state. It suspends, so it has to be called from
 * a coroutine.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

/**
 * Reads selectedIndex once, then suspends until the scroll animation finishes.
 */
internal suspend fun scrollToSelectedIndex(listState: LazyListState, selectedIndex: MutableState<Int>) {
    listState.animateScrollToItem(selectedIndex.value)
}
