/*
 * Places children in one pass. Each child is measured at the column width and stacked under the
 * column whose running height is lowest, and the tallest column sets the grid height.
 */
package com.zenberel.zhsc.smpc.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Lays its children out in maxColumnWidth columns of equal width, each child going under the
 * shortest column so far; spacerHeight separates both columns and rows.
 */
@Composable
fun StaggeredVerticalGrid(
    modifier: Modifier = Modifier,
    maxColumnWidth: Int,
    spacerHeight: Dp = 0.dp,
    content: @Composable () -> Unit
) {
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        val columns = maxColumnWidth.coerceAtLeast(1)
        val space = spacerHeight.roundToPx()
        // For example, maxWidth 1000px, 3 columns and 20px space give (1000 - 40) / 3 = 320px, so
        // the columns start at 0, 340 and 680.
        val columnWidth = ((constraints.maxWidth - space * (columns - 1)) / columns).coerceAtLeast(0)
        val heights = IntArray(columns)
        val places = measurables.map { measurable ->
            val column = heights.indices.minByOrNull { heights[it] }!!
            val placeable = measurable.measure(constraints.copy(minWidth = 0, maxWidth = columnWidth, minHeight = 0))
            val y = heights[column]
            heights[column] += placeable.height + space
            Triple(placeable, column * (columnWidth + space), y)
        }
        // This removes the space added after each column's last child; with no children, -space is
        // raised to minHeight.
        val height = ((heights.maxOrNull() ?: 0) - space).coerceIn(constraints.minHeight, constraints.maxHeight)
        layout(constraints.maxWidth, height) {
            places.forEach { (placeable, x, y) -> placeable.place(x, y) }
        }
    }
}
