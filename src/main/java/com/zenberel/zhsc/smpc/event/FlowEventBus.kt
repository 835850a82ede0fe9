package com.zenberel.zhsc.smpc.event

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Events are keyed by their class's simple name; nothing is replayed to later collectors.
 */
object FlowEventBus {
    private val flows = HashMap<String, MutableSharedFlow<Any>>()

    /**
     * Synchronized so that two threads asking for the same new key cannot create two separate
     * flows.
     */
    @Synchronized
    private fun with(key: String): MutableSharedFlow<Any> =
        flows.getOrPut(key) { MutableSharedFlow(replay = 0, extraBufferCapacity = 16) }

    @Suppress("UNCHECKED_CAST")
    fun <T> getFlow(key: String): SharedFlow<T> = with(key) as SharedFlow<T>

    fun post(event: Any) {
        // tryEmit never suspends: an event posted with no collector is dropped, and once a
        // collector lags 16 events behind, the call returns false and the event is lost.
        with(event.javaClass.simpleName).tryEmit(event)
    }

    inline fun <reified T> observe(
        owner: LifecycleOwner,
        minState: Lifecycle.State,
        crossinline action: (T) -> Unit,
    ) {
        owner.lifecycleScope.launch {
            // An event reaches only observers of its exact runtime class name, so observing a
            // supertype receives nothing posted as a subclass.
            getFlow<T>(T::class.java.simpleName).collect {
                // Collection pauses here until the owner reaches minState, so later events wait in
                // the buffer; the launch ends when the owner is destroyed.
                owner.lifecycle.whenStateAtLeast(minState) { action(it) }
            }
        }
    }
}
