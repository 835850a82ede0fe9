/*
 * Reads one string setting: as a suspend function of a coroutine scope, it waits for the first
 * Preferences snapshot from DataStoreUtils.dataStore and leaves the string in value.
 */
package com.zenberel.zhsc.smpc.utils

import androidx.datastore.preferences.core.Preferences
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class ReadStringDataLookup(
    private val value: Ref.ObjectRef<String>,
    private val key: String,
    private val default: String
) : suspend (CoroutineScope) -> Preferences {
    override suspend operator fun invoke(scope: CoroutineScope): Preferences {
        // The predicate always returns true, so first returns the first snapshot emitted; the
        // caller reads the string from value.element afterwards, not from the returned
        // Preferences.
        return DataStoreUtils.dataStore.data.first(
            ReadStringDataPredicate(
                value = value,
                key = key,
                default = default
            )
        )
    }
}
