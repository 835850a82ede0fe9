/*
 * Moshi-mapped, Serializable holder for a single "paramPath" string that defaults to empty when
 * not set.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ReqVideoModel(
    @Json(name = "paramPath") var paramPath: String = "",
): Serializable
