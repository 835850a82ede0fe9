/*
 * Writes an Int via saveIntData, blocking the caller until it finishes.
 */
package com.zenberel.zhsc.smpc.utils

import kotlinx.coroutines.runBlocking

// 存入Int数据
fun DataStoreUtils.saveSyncIntData(key: String, value: Int) {
    runBlocking {
        DataStoreUtils.saveIntData(key,value)
    }
}
