/*
 * Wraps composable content in MaterialTheme using the light palette, Typography and Shapes, so
 * descendant composables read these values through MaterialTheme.
 */
package com.zenberel.zhsc.smpc.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Primary, primaryVariant and secondary all take MainColor; every other color slot keeps its
 * lightColors default.
 */
private val LightColorPalette = lightColors(
    primary = MainColor,
    primaryVariant = MainColor,
    secondary = MainColor
)

@Composable
fun SmpcTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // The palette passed here is always the light one.
    MaterialTheme(
        colors = LightColorPalette,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
