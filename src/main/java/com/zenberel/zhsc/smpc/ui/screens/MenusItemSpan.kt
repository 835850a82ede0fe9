/*
 * Adapts a span lambda that takes both index and entry to the scope-and-index form lazy grids ask
 * for, looking up the entry on each call.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class MenusItemSpan(
    private val span: (LazyGridItemSpanScope.(index: Int, item: MenuInfo) -> GridItemSpan),
    private val items: List<MenuInfo>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {

    override fun invoke(scope: LazyGridItemSpanScope, index: Int) =
        span.invoke(scope, index, items[index])

}
