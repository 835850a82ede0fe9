/*
 * This edit action writes one Float setting under key into the MutablePreferences it receives.
 */
package com.zenberel.zhsc.smpc.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

internal class SaveFloatDataEdit(
    private val key: String,
    private val value: Float
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(preferences: MutablePreferences) {
        // It overwrites any Float already stored under this key name.
        preferences[floatPreferencesKey(key)] = value
    }
}
