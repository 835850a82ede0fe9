/*
 * Turns each Preferences snapshot from upstream into the boolean stored under key and passes it to
 * the wrapped collector.
 */
package com.zenberel.zhsc.smpc.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlowCollector<T> (
    private val collector: FlowCollector<Boolean>,
    private val key : String,
    private val defaultValue : Boolean
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val preferences = value as Preferences
        // A missing entry emits defaultValue instead.
        val data = preferences[booleanPreferencesKey(key)] ?: defaultValue
        collector.emit(data)
    }
}
