/*
 * Keeps one shared composable lambda that draws a white filled back arrow icon with 10 dp padding
 * and no content description, so callers reuse a single instance.
 */
package com.zenberel.zhsc.smpc.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsAppBarKt {
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = null,
            modifier = Modifier.padding(10.dp),
            tint = Color.White,
        )
    }
}
