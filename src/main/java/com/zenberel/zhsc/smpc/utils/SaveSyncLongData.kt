/*
 * Writes a Long via saveLongData, blocking the calling thread until it finishes.
 */
package com.zenberel.zhsc.smpc.utils

import kotlinx.coroutines.runBlocking

// 存入long数据，存入Long
fun DataStoreUtils.saveSyncLongData(key: String, value: Long) {
    runBlocking {
        DataStoreUtils.saveLongData(key,value)
    }
}
