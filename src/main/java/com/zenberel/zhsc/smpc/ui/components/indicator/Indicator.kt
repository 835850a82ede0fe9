/*
 * Draws a page indicator as a row of background dots, with one selected dot layered over them and
 * placed by page index plus scroll offset. In Smooth mode this dot is drawn here; in Worm mode the
 * drawing is handed to IndicatorWorm.
 */
package com.zenberel.zhsc.smpc.ui.components.indicator

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class IndicatorMode {
    /** The selected dot slides from one slot to the next with the page offset. */
    Smooth,

    /** The selected dot stretches towards the next slot (IndicatorWorm). */
    Worm
}

/**
 * One dot of indicatorSize per page in normalIndicatorColor, with the page at index drawn over
 * them in selectedIndicatorColor.
 */
@Composable
fun Indicator(
    count: Int,
    indicatorSize: Dp,
    index: Int,
    modifier: Modifier = Modifier,
    currentPageOffset: Float = 0f,
    selectedIndicatorColor: Color = Color.White,
    normalIndicatorColor: Color = Color(0x1A000000),
    indicatorShape: Shape = CircleShape,
    indicatorMode: IndicatorMode = IndicatorMode.Smooth,
    spaceSize: Dp = 2.dp
) {
    // spacingPx is rounded to whole pixels and used only for IndicatorWorm.
    val spacingPx = LocalDensity.current.run { spaceSize.roundToPx() }
    // This is the distance from one dot to the next, so 8dp + 2dp at density 3 is 30px.
    val distancePx = LocalDensity.current.run { (indicatorSize + spaceSize).toPx() }
    Box(modifier) {
        Row(horizontalArrangement = Arrangement.spacedBy(spaceSize)) {
            repeat(count) {
                Box(Modifier.size(indicatorSize).background(normalIndicatorColor, indicatorShape))
            }
        }
        when (indicatorMode) {
            // The Canvas is one dot in size at the Box's start; translate moves its drawing, not
            // its bounds.
            IndicatorMode.Smooth -> Canvas(Modifier.size(indicatorSize)) {
                // With index 1, offset 0.5 and 30px spacing, left is 45px, halfway between dots 1
                // and 2. The clamp keeps the dot between the first and last slots, and a count of
                // 0 keeps it at 0.
                val left = distancePx * (index + currentPageOffset).coerceIn(0f, (count - 1f).coerceAtLeast(0f))
                // The outline comes from indicatorShape at the canvas size, so the selected dot
                // matches the background dots for any Shape.
                val outline = indicatorShape.createOutline(size, layoutDirection, this)
                translate(left = left) {
                    drawOutline(outline, selectedIndicatorColor)
                }
            }

            // IndicatorWorm gets indicatorSize for both dimensions and the spacing in whole
            // pixels.
            IndicatorMode.Worm -> Box(Modifier.align(androidx.compose.ui.Alignment.CenterStart)) {
                IndicatorWorm(count, index, currentPageOffset, indicatorSize, indicatorSize, selectedIndicatorColor, indicatorShape, spacingPx)
            }
        }
    }
}
