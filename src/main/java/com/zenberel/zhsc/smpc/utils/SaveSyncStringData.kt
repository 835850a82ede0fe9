/*
 * Writes a String via saveStringData, blocking the calling thread until it finishes.
 */
package com.zenberel.zhsc.smpc.utils

import kotlinx.coroutines.runBlocking

// 存入string数据
fun DataStoreUtils.saveSyncStringData(key: String, value: String) {
    runBlocking {
        DataStoreUtils.saveStringData(key,value)
    }
}
