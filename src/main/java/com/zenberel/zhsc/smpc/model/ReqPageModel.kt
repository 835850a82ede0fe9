/*
 * Moshi-mapped, Serializable holder for a single "userId" string that defaults to empty when not
 * set.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ReqPageModel(
    @Json(name = "userId") var userId: String = ""
): Serializable
