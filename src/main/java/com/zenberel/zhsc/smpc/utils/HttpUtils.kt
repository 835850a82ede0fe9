/*
 * Builds OkHttp request bodies by serialising named fields to a JSON object.
 */
package com.zenberel.zhsc.smpc.utils

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Fields keep their order, and a repeated name keeps its last value: ("a" to 1, "a" to 2) gives
 * {"a":2}.
 */
object HttpUtils {

    // A JSON object body made of the given fields
    fun toRequestBody(vararg fields: Pair<String, Any?>): RequestBody =
        toJson(mapOf(*fields)).toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
}
