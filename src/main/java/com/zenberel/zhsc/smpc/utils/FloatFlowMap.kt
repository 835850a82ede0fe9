/*
 * Exposes one float preference as a cold Flow: each collect call runs the source again and
 * converts every Preferences emission through FloatFlowCollector.
 */
package com.zenberel.zhsc.smpc.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FloatFlowMap (
    private val source : Flow<Preferences>,
    private val key : String,
    private val defaultValue : Float
) : Flow<Float> {

    override suspend fun collect(collector: FlowCollector<Float>) {
        // Exceptions from the source reach the caller unchanged.
        source.collect(
            FloatFlowCollector(
                collector,
                key,
                defaultValue
            )
        )
    }

}
