/*
 * Turns suspend API calls that return BasicBean into cold flows of HttpResult, so each collection
 * runs the block again and emits exactly one result.
 */
package com.zenberel.zhsc.smpc.base

import com.zenberel.zhsc.smpc.model.BasicBean
import com.zenberel.zhsc.smpc.network.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

open class BaseRepository {

    // A response whose code is not SUCCESS, or a failed call, becomes HttpResult.Error with the message
    fun <T> flowable(block: suspend () -> BasicBean<T>): Flow<HttpResult<T>> = flow {
        val bean = block()
        // Only the exact string "200" counts as success, so code "500" with message "busy" emits
        // HttpResult.Error(Exception("busy")).
        emit(if (bean.code == SUCCESS) HttpResult.Success(bean.data) else HttpResult.Error(Exception(bean.message)))
    }.catch { emit(HttpResult.Error(Exception(it.message, it))) }.flowOn(Dispatchers.IO)

    // For calls whose success carries no data: an empty data is still a success
    fun flowableNull(block: suspend () -> BasicBean<Any>): Flow<HttpResult<Any>> = flowable {
        val bean = block()
        // The suppression is needed because data is typed non-null; a null data is swapped for
        // Unit before flowable checks the code.
        @Suppress("SENSELESS_COMPARISON")
        if (bean.data == null) bean.copy(data = Unit) else bean
    }

    companion object {
        const val SUCCESS = "200"
    }
}
