/*
 * Receives WechatEvent values from a flow and passes each one, with the navigation actions, to
 * handleWechatEvent once the owner's lifecycle reaches minState.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast

import com.zenberel.zhsc.smpc.event.WechatEvent
import com.zenberel.zhsc.smpc.navigation.MainActions

import kotlinx.coroutines.flow.FlowCollector

class WechatEventCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val actions: MainActions
) : FlowCollector<WechatEvent> {

    override suspend fun emit(it: WechatEvent) {
        // whenStateAtLeast suspends emit until the state is reached, which also holds back
        // upstream collection; the block is paused if the state drops below minState.
        lifecycleOwner.lifecycle.whenStateAtLeast(minState) { handleWechatEvent(it, actions) }
    }
}
