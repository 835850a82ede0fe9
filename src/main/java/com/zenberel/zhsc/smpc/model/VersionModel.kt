/*
 * Describes an app version record decoded by Moshi: download url, numeric version, display name,
 * force flag and remark.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * forceFlag and remark become null on an explicit JSON null; absent keys fall back to defaults.
 */
@JsonClass(generateAdapter = true)
data class VersionModel(
    @Json(name = "url") val url: String = "",
    @Json(name = "version") val version: Int = 0,
    @Json(name = "versionName") val versionName: String = "",
    @Json(name = "forceFlag") val forceFlag: Int? = 0,
    @Json(name = "remark") val remark: String? = ""
)
