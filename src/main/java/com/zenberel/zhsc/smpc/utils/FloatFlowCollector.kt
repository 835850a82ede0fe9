/*
 * Turns each Preferences snapshot from upstream into the float stored under key and passes it to
 * the wrapped collector.
 */
package com.zenberel.zhsc.smpc.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class FloatFlowCollector<T> (
    private val collector: FlowCollector<Float>,
    private val key : String,
    private val defaultValue : Float
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val preferences = value as Preferences
        // A missing entry emits defaultValue instead.
        val data = preferences[floatPreferencesKey(key)] ?: defaultValue
        collector.emit(data)
    }
}
