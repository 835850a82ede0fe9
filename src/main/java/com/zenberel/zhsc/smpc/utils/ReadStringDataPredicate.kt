/*
 * This is the predicate for first(); it copies the string stored under key into a shared reference
 * and falls back to default.
 */
package com.zenberel.zhsc.smpc.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.jvm.internal.Ref

/**
 * 等待缓存数据的读取完成，将值保存在`value`中
 */
internal class ReadStringDataPredicate(
    private val value: Ref.ObjectRef<String>,
    private val key: String,
    private val default: String
) : suspend (Preferences) -> Boolean {

    override suspend operator fun invoke(preferences: Preferences): Boolean {
        // A missing key yields default; for example, with the key absent and default "zh", element
        // becomes "zh".
        value.element = preferences[stringPreferencesKey(key)] ?: default
        // Returning true accepts the first snapshot, so the predicate runs once per lookup.
        return true
    }
}
