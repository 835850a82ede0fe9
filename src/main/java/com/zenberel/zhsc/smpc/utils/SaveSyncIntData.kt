package com.zenberel.zhsc.smpc.utils

import kotlinx.coroutines.runBlocking

// 存入Int数据
fun AppUtils.saveSyncIntData(key: String, value: Int) {
    // Blocks the calling thread until saveIntData finishes, so the save completes before return.
    runBlocking {
        AppUtils.saveIntData(key,value)
    }
}
