/*
 * Grid cell content is a member extension of LazyGridItemScope, so it runs only inside a grid
 * item, and it is given that item's index.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * The content of one cell of a lazy grid, drawn by the cell's index.
 */
interface LazyGridItemContent {
    @Composable
    fun LazyGridItemScope.invoke(index: Int)
}
