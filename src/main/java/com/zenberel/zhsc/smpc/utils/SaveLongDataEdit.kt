/*
 * This edit action writes one Long setting under key into the MutablePreferences it receives.
 */
package com.zenberel.zhsc.smpc.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

internal class SaveLongDataEdit(
    private val key: String,
    private val value: Long
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(preferences: MutablePreferences) {
        // It overwrites any Long already stored under this key name.
        preferences[longPreferencesKey(key)] = value
    }
}
