/*
 * Supplies two reusable composable lambdas for the home page. The first is a message image fixed
 * at 24 by 24 dp, meant for a Box slot. The second is the body of a Material dialog.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zenberel.zhsc.smpc.R
import com.vanpra.composematerialdialogs.MaterialDialogScope
import com.vanpra.composematerialdialogs.message
import com.vanpra.composematerialdialogs.title

object ComposableSingletonsHomePageFragment {

    internal val messageIcon: @Composable BoxScope.() -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_home_message),
            contentDescription = "msg",
            modifier = Modifier.size(24.dp, 24.dp)
        )
    }

    /**
     * The body shows the title "Notice" and a message asking the user to finish real-name
     * certification first to unlock more services.
     */
    internal val certDialogContent: @Composable MaterialDialogScope.() -> Unit = {
        title("提示")
        message("请先完成“实名认证”以解锁更多服务功能！")
    }
}
