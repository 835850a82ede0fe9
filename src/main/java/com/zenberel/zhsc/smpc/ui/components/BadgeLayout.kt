/*
 * Measures the content once with the incoming constraints and reports a wider box of the same
 * height.
 */
package com.zenberel.zhsc.smpc.ui.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout

/**
 * Gives a badge's text room on both sides and keeps it at least as wide as it is high, so short
 * counts sit in a circle and long ones in a pill.
 */
fun Modifier.badgeLayout() = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // For text 20px wide and 16px high, the width is max(28, 16) = 28 and the text is placed at x
    // 4.
    val width = maxOf(placeable.width + placeable.height / 2, placeable.height)
    layout(width, placeable.height) {
        placeable.place((width - placeable.width) / 2, 0)
    }
}
