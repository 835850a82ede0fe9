/*
 * Provides reusable slot contents for the login screen: a white close icon padded by 10.dp, and
 * two row-scoped text labels. The login label reads its text from string resources, so it follows
 * the app locale, and centers it in white at 14.sp.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.ui.theme.MainColor

object ComposableSingletonsLoginScreen {

    /**
     * Draws the same white close cross with 10.dp padding as the close icons kept for the other
     * screens, but as its own separate value.
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "",
            modifier = Modifier.padding(10.dp),
            tint = Color.White
        )
    }

    /**
     * The RowScope receiver means this lambda can only be invoked where a RowScope is available,
     * such as a Button content slot. The 5.dp vertical padding adds height above and below the
     * text.
     */
    internal val loginLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.login),
            modifier = Modifier.padding(vertical = 5.dp),
            color = Color.White,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }

    /**
     * "Forgot password" label written directly in the code, so it does not change with locale.
     * Drawn in MainColor at 12.sp, smaller than the 14.sp login label.
     */
    internal val forgotPasswordLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "忘记密码",
            color = MainColor,
            fontSize = 12.sp
        )
    }
}
