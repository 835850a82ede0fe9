/*
 * Moshi-mapped, Serializable holder for a single "code" string that defaults to empty when not
 * set.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ReqLoginUnionIdModel(
    @Json(name = "code") var code: String = "",
): Serializable
