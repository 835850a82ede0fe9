/*
 * Handles one WechatEvent and ignores events that are not SetCode.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.runtime.MutableState
import com.zenberel.zhsc.smpc.event.WechatEvent
import com.zenberel.zhsc.smpc.viewmodel.UserViewModel

class SetCodeHandler(
    private val event: WechatEvent,
    private val unionId: MutableState<String>,
    private val viewModel: UserViewModel,
) {
    fun handle() {
        if (event is WechatEvent.SetCode) {
            // Repeats are dropped: if unionId already holds "abc", a second "abc" makes no further
            // loginUnionId call.
            if (unionId.value.isEmpty() || unionId.value != event.code) {
                unionId.value = event.code
                viewModel.loginUnionId(event.code)
            }
        }
    }
}
