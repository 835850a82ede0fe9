/*
 * Handles a flow failure by sending an empty Preferences snapshot downstream for an IOException
 * and rethrowing every other throwable, so only read errors let collection continue.
 */
package com.zenberel.zhsc.smpc.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanFlowErrorHandler {

    // Read errors fall back to empty preferences; anything else is rethrown
    suspend operator fun invoke(collector: FlowCollector<in Preferences>, e : Throwable) {
        when(e) {
            is IOException -> {
                e.printStackTrace()
                val emptyPreferences = emptyPreferences()
                // Every key lookup on this snapshot finds nothing, so key-based collectors fall
                // back to their defaults.
                collector.emit(emptyPreferences)
            }
            else -> {
                throw e
            }
        }
    }
}
