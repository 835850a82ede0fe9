/*
 * Keeps the reset-password screen's close icon, the Material Close vector tinted white, as one
 * shared composable lambda.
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

/**
 * The Close vector draws at its 24.dp intrinsic size, and 10.dp padding on each side makes a 44.dp
 * square (10 + 24 + 10).
 */
object ComposableSingletonsResetPwdScreenKt {

    /**
     * 关闭图标
     *
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "",
            tint = Color.White,
            modifier = Modifier.padding(10.dp)
        )
    }
}
