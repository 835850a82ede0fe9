/*
 * Maps a Preferences flow to a flow of one string setting; for each snapshot, it emits the value
 * under key, or default.
 */
package com.zenberel.zhsc.smpc.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReadStringFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val default: String
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        // Nothing is read until collect is called, and each call to collect starts its own
        // collection of upstream.
        upstream.collect(
            ReadStringFlowCollector(
                collector = collector,
                key = key,
                default = default
            )
        )
    }
}
