/*
 * Zero-argument callback that simply delegates to MainActions.upPress.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.navigation.MainActions

/** 调用 MainActions.upPress */
internal class UpPressAction(private val actions: MainActions) : () -> Unit {
    override fun invoke() = actions.upPress()
}
