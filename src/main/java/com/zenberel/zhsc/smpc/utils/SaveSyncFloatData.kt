/*
 * Writes a Float via DataStoreUtils.saveFloatData, using runBlocking to block the calling thread
 * until it finishes.
 */
package com.zenberel.zhsc.smpc.utils

import kotlinx.coroutines.runBlocking

// 存入float数据，存入Float
fun DataStoreUtils.saveSyncFloatData(key: String, value: Float) {
    runBlocking {
        DataStoreUtils.saveFloatData(key,value)
    }
}
