/*
 * Reads one snapshot from DataStoreUtils.dataStore, writes the key's boolean into the shared
 * BooleanRef and returns that snapshot.
 */
package com.zenberel.zhsc.smpc.utils

import androidx.datastore.preferences.core.Preferences
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

internal class ReadBooleanData(
    private val value: Ref.BooleanRef,
    private val key : String,
    private val defaultValue : Boolean
)  {

    suspend operator fun invoke() : Preferences {
        // The predicate always accepts, so first() stops at the first emission, and value.element
        // is already set when invoke returns.
        val data = DataStoreUtils.dataStore.data.first(
            ReadBooleanPreference(
                value,
                key,
                defaultValue
            )::invoke
        )
        return data
    }
}
