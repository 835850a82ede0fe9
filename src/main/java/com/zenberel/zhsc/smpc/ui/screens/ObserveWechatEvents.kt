/*
 * Suspends while collecting SetLogin events from FlowEventBus and hands each one to a
 * WechatEventCollector, which acts on it only when the lifecycle is at least minState.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.zenberel.zhsc.smpc.event.FlowEventBus
import com.zenberel.zhsc.smpc.event.WechatEvent
import com.zenberel.zhsc.smpc.navigation.MainActions

suspend fun observeWechatEvents(
    lifecycleOwner: LifecycleOwner,
    minState: Lifecycle.State,
    actions: MainActions,
) {
    // The flow is looked up by the event class's simple name.
    FlowEventBus.getFlow<WechatEvent.SetLogin>(WechatEvent.SetLogin::class.java.simpleName).collect(
        WechatEventCollector(lifecycleOwner, minState, actions)
    )
}
