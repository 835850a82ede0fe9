/*
 * Lets a span rule written against index and item serve as a grid span callback that is given only
 * the index. It fetches the entry from items and applies the rule in the scope supplied.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class CenterItemSpan(
    private val span: LazyGridItemSpanScope.(index: Int, item: Any?) -> GridItemSpan,
    private val items: List<*>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        lazyGridItemSpanScope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan {
        val item = items[index]
        return lazyGridItemSpanScope.span(index, item)
    }
}
