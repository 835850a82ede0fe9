/*
 * Flow collector for WechatEvent values that holds each event until the lifecycle reaches
 * minState, then hands it to a fresh SetCodeHandler.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import com.zenberel.zhsc.smpc.event.WechatEvent
import com.zenberel.zhsc.smpc.viewmodel.UserViewModel
import kotlinx.coroutines.flow.FlowCollector

class SetCodeCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val unionId: MutableState<String>,
    private val viewModel: UserViewModel,
) : FlowCollector<WechatEvent> {

    override suspend fun emit(value: WechatEvent) {
        // whenStateAtLeast suspends emit while the owner is below minState, so upstream collection
        // waits too. The block is cancelled if the lifecycle is destroyed.
        lifecycleOwner.lifecycle.whenStateAtLeast(minState) {
            SetCodeHandler(value, unionId, viewModel).handle()
        }
    }
}
