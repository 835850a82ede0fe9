/*
 * Adapts a span callback that also takes the item to the scope-and-index form the grid calls,
 * looking up items[index] on each call.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.zenberel.zhsc.smpc.model.PageRecord

class ClassifyMallSpanLambda(
    private val span: (scope: LazyGridItemSpanScope, index: Int, item: PageRecord) -> GridItemSpan,
    private val items: List<PageRecord>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, index, items[index])
}
