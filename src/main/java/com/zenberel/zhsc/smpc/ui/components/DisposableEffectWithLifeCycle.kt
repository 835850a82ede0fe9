/*
 * Bridges lifecycle events into Compose: an observer registered in a DisposableEffect forwards
 * resume and pause to the newest callbacks and is removed when the effect leaves.
 */
package com.zenberel.zhsc.smpc.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Runs onResume each time the screen's lifecycle owner resumes and onPause each time it pauses,
 * for as long as the caller stays in composition.
 */
@Composable
fun DisposableEffectWithLifeCycle(onResume: () -> Unit, onPause: () -> Unit) {
    val owner = LocalLifecycleOwner.current
    // The observer is created once per owner, so it reads the callbacks through these holders to
    // call the newest lambdas without being registered again.
    val currentOnResume = rememberUpdatedState(onResume)
    val currentOnPause = rememberUpdatedState(onPause)
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> currentOnResume.value()
                Lifecycle.Event.ON_PAUSE -> currentOnPause.value()
                else -> {}
            }
        }
        // A newly added observer is brought up to the owner's current state, so an owner that is
        // already resumed triggers onResume at once.
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
}
