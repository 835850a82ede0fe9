/*
 * Wraps a payload of any type T with string code and message fields.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BasicBean<T>(val code: String, val message: String, val data: T)
