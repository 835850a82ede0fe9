/*
 * A suspend task taking a coroutine scope that saves one Boolean setting by passing key and value
 * to DataStoreUtils.saveBooleanData.
 */
package com.zenberel.zhsc.smpc.utils

import kotlinx.coroutines.CoroutineScope

internal class SaveSyncBooleanDataTask(
    private val key: String,
    private val value: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        DataStoreUtils.saveBooleanData(key, value)
    }
}
