/*
 * Carries one nullable version string, which defaults to empty when the JSON omits it.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HFiveVersionModel(
    @Json(name = "version")
    val version: String? = ""
)
