/*
 * Keeps one composable lambda that draws a white Material close icon padded by 10.dp. It is stored
 * as a value, so the same slot content is reused each time it is passed.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletonsBindWechatScreen {

    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "",
            modifier = Modifier.padding(10.dp),
            tint = Color.White
        )
    }
}
