/*
 * Exposes one boolean preference as a cold Flow: each collect call runs the source again and
 * converts every Preferences emission through BooleanFlowCollector.
 */
package com.zenberel.zhsc.smpc.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlowMap (
    private val source : Flow<Preferences>,
    private val key : String,
    private val defaultValue : Boolean
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Exceptions from the source reach the caller unchanged.
        source.collect(
            BooleanFlowCollector(
                collector,
                key,
                defaultValue
            )
        )
    }

}
