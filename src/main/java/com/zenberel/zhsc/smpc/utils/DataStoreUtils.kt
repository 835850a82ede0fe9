/*
 * Wraps a single preferences DataStore file in blocking read and write helpers chosen by the
 * value's runtime type, plus suspend save functions for coroutine callers. The store is reached
 * through App.CONTEXT, so the app context must be set before the first access.
 */
package com.zenberel.zhsc.smpc.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.zenberel.zhsc.smpc.App
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking

/**
 * The delegate keeps one DataStore per process for the file named here. A second DataStore for the
 * same file would fail.
 */
private val Context.preferences: DataStore<Preferences> by preferencesDataStore(name = "smpc")

/**
 * Key-value settings on DataStore, read and written synchronously by the callers.
 */
object DataStoreUtils {

    // The getter is evaluated on every access, but the delegate always hands back the same
    // instance.
    val dataStore: DataStore<Preferences>
        get() = App.CONTEXT.preferences

    // The branch is chosen by the default's type. For example, getSyncData("privacy_policy",
    // false) takes the Boolean branch and returns false when nothing is stored. Any other default
    // type, Int included, throws. The cast is sound because each branch returns the default's own
    // type.
    @Suppress("UNCHECKED_CAST")
    fun <U> getSyncData(key: String, default: U): U = when (default) {
        is String -> readStringData(key, default)
        is Boolean -> readBooleanData(key, default)
        is Float -> readFloatData(key, default)
        else -> throw IllegalArgumentException("This type cannot be read from DataStore")
    } as U

    // Int and Long values are accepted here, though getSyncData reads only String, Boolean and
    // Float.
    fun <U> putSyncData(key: String, value: U) {
        when (value) {
            is String -> saveSyncStringData(key, value)
            is Boolean -> runBlocking(block = SaveSyncBooleanDataTask(key, value))
            is Int -> saveSyncIntData(key, value)
            is Long -> saveSyncLongData(key, value)
            is Float -> saveSyncFloatData(key, value)
            else -> throw IllegalArgumentException("This type cannot be saved to DataStore")
        }
    }

    // runBlocking holds the calling thread, even the main thread, until the read finishes. The
    // result comes out through the ref.
    private fun readStringData(key: String, default: String): String {
        val value = Ref.ObjectRef<String>()
        runBlocking(block = ReadStringDataLookup(value, key, default))
        return value.element
    }

    private fun readBooleanData(key: String, default: Boolean): Boolean {
        val value = Ref.BooleanRef()
        runBlocking { ReadBooleanData(value, key, default)() }
        return value.element
    }

    private fun readFloatData(key: String, default: Float): Float {
        val value = Ref.FloatRef()
        runBlocking { ReadFloatData(value, key, default)() }
        return value.element
    }

    // These suspend instead of blocking. DataStore's edit is an atomic read-modify-write that
    // returns once the change is written.
    suspend fun saveStringData(key: String, value: String) {
        dataStore.edit(SaveStringDataEdit(key, value))
    }

    suspend fun saveBooleanData(key: String, value: Boolean) {
        dataStore.edit(SaveBooleanDataEdit(key, value))
    }

    suspend fun saveIntData(key: String, value: Int) {
        dataStore.edit(SaveIntDataEdit(key, value))
    }

    suspend fun saveLongData(key: String, value: Long) {
        dataStore.edit(SaveLongDataEdit(key, value))
    }

    suspend fun saveFloatData(key: String, value: Float) {
        dataStore.edit(SaveFloatDataEdit(key, value))
    }
}
