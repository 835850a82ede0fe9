/*
 * Holds two composable lambdas, a back arrow and a close cross. Each draws a white Material icon
 * with 10.dp padding and a null content description, so accessibility services treat it as
 * decorative. Screen code can pass them as ready-made icon slots instead of rebuilding them.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletonsBankWebViewScreen {

    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = null,
            modifier = Modifier.padding(10.dp),
            tint = Color.White
        )
    }

    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = null,
            modifier = Modifier.padding(10.dp),
            tint = Color.White
        )
    }
}
