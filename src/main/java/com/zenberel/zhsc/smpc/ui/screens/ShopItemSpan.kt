/*
 * Turns a span function that takes a scope, an index and a menu entry into the grid's two-argument
 * form by looking the entry up in items.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.zenberel.zhsc.smpc.model.MenuAppModel

class ShopItemSpan(
    private val span: (LazyGridItemSpanScope, Int, MenuAppModel) -> GridItemSpan,
    private val items: List<MenuAppModel>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * An index outside items throws before span runs.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) =
        span.invoke(scope, index, items[index])
}
