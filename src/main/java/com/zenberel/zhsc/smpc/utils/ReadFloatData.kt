/*
 * Reads one snapshot from DataStoreUtils.dataStore, writes the key's float into the shared
 * FloatRef and returns that snapshot.
 */
package com.zenberel.zhsc.smpc.utils

import androidx.datastore.preferences.core.Preferences
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

internal class ReadFloatData(
    private val value: Ref.FloatRef,
    private val key : String,
    private val defaultValue : Float
)  {

    suspend operator fun invoke() : Preferences {
        // The predicate always accepts, so first() stops at the first emission, and value.element
        // is already set when invoke returns.
        val data = DataStoreUtils.dataStore.data.first(
            ReadFloatPreference(
                value,
                key,
                defaultValue
            )::invoke
        )
        return data
    }
}
