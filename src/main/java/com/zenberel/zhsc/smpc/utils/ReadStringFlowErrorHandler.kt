/*
 * This handler has the shape of a Flow catch action for a Preferences flow: an IOException is
 * logged and replaced by an empty snapshot, and any other error is rethrown.
 */
package com.zenberel.zhsc.smpc.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 * 异常处理，IO异常时发送一个空的Preferences，其他异常继续抛出
 */
internal class ReadStringFlowErrorHandler : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<Preferences>,
        e: Throwable
    ) {
        if (e is IOException) {
            e.printStackTrace()
            val preferences: Preferences = emptyPreferences()
            // An empty snapshot lets downstream readers fall back to their defaults; for example,
            // ReadStringFlowCollector then emits default.
            collector.emit(preferences)
        } else {
            // Rethrowing keeps cancellation and other failures visible to the caller.
            throw e
        }
    }
}
