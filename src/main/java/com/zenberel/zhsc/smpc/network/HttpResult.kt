/*
 * Holds a call's outcome as either a typed value or an exception.
 */
package com.zenberel.zhsc.smpc.network

sealed class HttpResult<out T> {
    data class Success<out T>(val result: T): HttpResult<T>()
    data class Error(val exception: Exception): HttpResult<Nothing>()
}
