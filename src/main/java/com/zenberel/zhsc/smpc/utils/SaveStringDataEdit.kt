/*
 * This edit action writes one String setting under key into the MutablePreferences it receives.
 */
package com.zenberel.zhsc.smpc.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class SaveStringDataEdit(
    private val key: String,
    private val value: String
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(preferences: MutablePreferences) {
        // It overwrites any String already stored under this key name.
        preferences[stringPreferencesKey(key)] = value
    }
}
