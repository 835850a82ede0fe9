package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.zenberel.zhsc.smpc.R
import com.vanpra.composematerialdialogs.MaterialDialogScope
import com.vanpra.composematerialdialogs.message
import com.vanpra.composematerialdialogs.title

/**
 * Fixed main page content, each lambda built once as an object val and shared. certDialogContent's
 * real-name prompt matches the mine screen dialog; edit both together.
 */
object ComposableSingletonsMainPageFragmentKt {

    /**
     * 消息按钮
     *
     */
    internal val messageIcon: @Composable BoxScope.() -> Unit = {
        Icon(painterResource(id = R.drawable.main_top_message), null, tint = Color.White)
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
