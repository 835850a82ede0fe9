/*
 * Draws the selected page marker of a pager indicator as one bar on a Canvas, sized from the
 * current page, the scroll fraction and the per-page pitch of indicator width plus spacing. Below
 * half progress the left edge stays on the current slot while the right edge grows toward the
 * next; from half onward the right edge sits on the next slot and the left edge follows the
 * offset.
 */
package com.zenberel.zhsc.smpc.ui.components.indicator

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Draws the active page indicator as a worm that stretches towards the next page while scrolling.
 */
@Composable
fun IndicatorWorm(
    pageCount: Int,
    currentPage: Int,
    indicatorProgress: Float,
    activeIndicatorWidth: Dp,
    activeIndicatorHeight: Dp,
    activeColor: Color,
    indicatorShape: Shape,
    spacingPx: Int
) {
    val activeIndicatorWidthPx = LocalDensity.current.run { activeIndicatorWidth.roundToPx() }
    val activeIndicatorHeightPx = LocalDensity.current.run { activeIndicatorHeight.roundToPx() }
    val distance = spacingPx + activeIndicatorWidthPx

    // Negative fractions are mapped onto the same 0..1 cycle, so -0.25 becomes 0.75; from page 2
    // that gives offset 1.75, the same bar as page 1 at +0.75.
    val progress = if (indicatorProgress >= 0) indicatorProgress else 1 - abs(indicatorProgress)
    // Clamping keeps the bar within slots 0..pageCount-1 when the fraction overshoots at either
    // end.
    val offset = (currentPage + indicatorProgress).coerceIn(0f, pageCount - 1f)

    Canvas(
        modifier = Modifier.wrapContentSize(),
        onDraw = remember<DrawScope.() -> Unit>(
            activeColor,
            progress,
            spacingPx,
            activeIndicatorWidthPx,
            offset,
            activeIndicatorHeightPx,
            pageCount,
            distance,
            indicatorShape
        ) {
            {
                val paint = Paint().apply { color = activeColor }

                drawIntoCanvas { canvas ->
                    val lastIndex = pageCount - 1

                    // Example with width 16 and spacing 8 (pitch 24), page 1 and fraction 0.25:
                    // offset 1.25, so left = 24 and right = 16 + 24 + 48*0.25 = 52, a 28 px bar.
                    val left = if (progress >= 0.5f) {
                        (spacingPx + activeIndicatorWidthPx) * offset
                    } else {
                        (spacingPx + activeIndicatorWidthPx) * floor(offset)
                    }
                    // The bar is centred vertically on the canvas origin.
                    val top = -activeIndicatorHeightPx / 2f
                    val bottom = activeIndicatorHeightPx / 2f
                    val right = when {
                        // On the last slot the right edge is pinned there, so an overshooting
                        // fraction cannot stretch the bar past the final page.
                        offset.toInt() == lastIndex -> {
                            (spacingPx + activeIndicatorWidthPx) * ceil(offset) + activeIndicatorWidthPx
                        }

                        progress >= 0.5f -> {
                            (spacingPx + activeIndicatorWidthPx) * ceil(offset) + activeIndicatorWidthPx
                        }

                        else -> {
                            // At progress 0.5 this equals the ceil branch's value, so the right
                            // edge moves without a jump.
                            activeIndicatorWidthPx + floor(offset) * distance + distance * 2 * progress
                        }
                    }
                    // Only RectangleShape gets square corners; any other shape is drawn with a
                    // radius of half the height.
                    if (indicatorShape == RectangleShape) {
                        canvas.drawRoundRect(
                            left = left,
                            top = top,
                            right = right,
                            bottom = bottom,
                            radiusX = 0f,
                            radiusY = 0f,
                            paint = paint
                        )
                    } else {
                        canvas.drawRoundRect(
                            left = left,
                            top = top,
                            right = right,
                            bottom = bottom,
                            radiusX = bottom,
                            radiusY = bottom,
                            paint = paint
                        )
                    }
                }
            }
        }
    )
}
