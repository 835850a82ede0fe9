package com.zenberel.zhsc.smpc.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlin.jvm.internal.Ref

internal class ReadFloatPreference(
    private val value: Ref.FloatRef,
    private val key : String,
    private val defaultValue : Float
)  {

    // Stores the value into the shared ref and accepts the first emission
    operator fun invoke(preferences: Preferences) : Boolean {
        // An absent key stores defaultValue, so the ref never keeps its prior contents after this
        // runs.
        value.element = preferences.get(floatPreferencesKey(key)) ?: defaultValue
        return true
    }
}
