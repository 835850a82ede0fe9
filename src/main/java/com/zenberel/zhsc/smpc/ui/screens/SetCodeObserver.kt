/*
 * Subscribes to the WechatEvent flow that FlowEventBus keys by the simple class name of SetCode.
 * It feeds every event to a SetCodeCollector built from this observer's lifecycle owner, state and
 * view model.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zenberel.zhsc.smpc.event.FlowEventBus
import com.zenberel.zhsc.smpc.event.WechatEvent
import com.zenberel.zhsc.smpc.viewmodel.UserViewModel

class SetCodeObserver(
    private val lifecycleOwner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val unionId: MutableState<String>,
    private val viewModel: UserViewModel,
) {
    /**
     * Returns only when the flow completes or the calling coroutine is cancelled.
     */
    suspend fun observe() {
        FlowEventBus.getFlow<WechatEvent>(WechatEvent.SetCode::class.java.simpleName)
            .collect(SetCodeCollector(lifecycleOwner, minState, unionId, viewModel))
    }
}
