/*
 * Holds the new mine screen's settings icon as one shared composable lambda, tinted white.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zenberel.zhsc.smpc.R

/**
 * This icon has no padding and a fixed 15.dp size, so its whole layout box is 15.dp square, unlike
 * the 60.dp mine screen icon.
 */
object ComposableSingletonsMineNewFragmentKt {

    /**
     * 设置按钮
     *
     */
    internal val settingIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_my_setting),
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier
                .size(15.dp)
        )
    }
}
