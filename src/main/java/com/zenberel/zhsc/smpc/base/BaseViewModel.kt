/*
 * Gives screen view models a loading flag that Compose observes, a guard so setup called from a
 * recomposing screen runs once, and coroutines cancelled with the view model.
 */
package com.zenberel.zhsc.smpc.base

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseViewModel<T> : ViewModel() {

    // Shows the loading overlay of the screens that read it
    val loading = mutableStateOf(false)

    /**
     * initialized lives as long as the view model, so initThat blocks run again only in a new
     * instance.
     */
    private var initialized = false

    abstract fun start()

    // Runs block only on the first call for this view model
    fun initThat(block: () -> Unit) {
        if (!initialized) {
            initialized = true
            block()
        }
    }

    /**
     * Jobs launched here are cancelled when the view model is cleared.
     */
    fun async(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)
}
