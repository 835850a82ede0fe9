package com.zenberel.zhsc.smpc.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlin.jvm.internal.Ref

internal class ReadBooleanPreference(
    private val value: Ref.BooleanRef,
    private val key : String,
    private val defaultValue : Boolean
)  {

    // Stores the value into the shared ref and accepts the first emission
    operator fun invoke(preferences: Preferences) : Boolean {
        // A missing key yields defaultValue, so the ref always holds a definite value after this
        // runs.
        value.element = preferences.get(booleanPreferencesKey(key)) ?: defaultValue
        return true
    }
}
