/*
 * Moshi-mapped, Serializable pair of "current" and "size" integers that default to 1 and 10.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ReqActivityModel(
    @Json(name = "current") var current: Int = 1,

    @Json(name = "size") var size: Int = 10,
): Serializable
