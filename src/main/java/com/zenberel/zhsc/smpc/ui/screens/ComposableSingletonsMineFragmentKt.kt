/*
 * Holds the mine screen's fixed composable pieces as object vals, so each lambda is created once
 * and then shared. It provides a white settings icon and the title and message for a real-name
 * verification dialog.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zenberel.zhsc.smpc.R
import com.vanpra.composematerialdialogs.MaterialDialogScope
import com.vanpra.composematerialdialogs.message
import com.vanpra.composematerialdialogs.title

/**
 * Padding comes before size, so the icon draws at 20.dp inside a 60.dp box (20 + 20 + 20). The
 * dialog text matches the main page's certDialogContent word for word, so keep the two in step.
 */
object ComposableSingletonsMineFragmentKt {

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
                .padding(20.dp)
                .size(20.dp)
        )
    }

    /**
     * 弹窗
     *
     */
    internal val certDialogContent: @Composable MaterialDialogScope.() -> Unit = {
        title(text = "提示")
        message(text = "请先完成“实名认证”以解锁更多服务功能！")
    }
}
