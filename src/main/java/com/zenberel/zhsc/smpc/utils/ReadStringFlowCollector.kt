/*
 * This adapter collector is used by ReadStringFlow; it turns each Preferences snapshot into one
 * String emission downstream.
 */
package com.zenberel.zhsc.smpc.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

/**
 * 从Preferences中取出对应的值，没有时使用默认值
 */
class ReadStringFlowCollector(
    private val collector: FlowCollector<String>,
    private val key: String,
    private val default: String
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // It emits once per snapshot even when the value has not changed; a missing key sends
        // default.
        collector.emit(value[stringPreferencesKey(key)] ?: default)
    }
}
