/*
 * Checkbox callback that copies each checked flag into the agree state, which gates login.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.runtime.MutableState

/** 同意框选中回调 → 写入 agree */
internal class AgreeChanged(private val agree: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        agree.value = checked
    }
}
