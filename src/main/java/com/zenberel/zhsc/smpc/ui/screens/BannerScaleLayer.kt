/*
 * Graphics-layer block that scales a banner page by its distance from the currently shown page.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.zenberel.zhsc.smpc.ui.components.BannerScope
import com.zenberel.zhsc.smpc.ui.components.calculateCurrentOffsetForPage
import com.zenberel.zhsc.smpc.ui.components.scaleInGraphics
import kotlin.math.abs

@OptIn(ExperimentalFoundationApi::class)
class BannerScaleLayer(private val scope: BannerScope, private val page: Int): (GraphicsLayerScope)->Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // The absolute value makes pages on either side scale alike, so offsets -0.5 and 0.5 both
        // pass 0.5.
        val pageOffset =
            abs(scope.calculateCurrentOffsetForPage(page))
        graphicsLayer.scaleInGraphics(pageOffset)
    }
}
