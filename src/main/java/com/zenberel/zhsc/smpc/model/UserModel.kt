/*
 * Describes a user decoded from JSON by Moshi, with a nested ImUserApp and a list of role names
 * beside a single optional role.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keys absent from the JSON keep their defaults; roleList is the only var, so it can be reassigned
 * after decoding.
 */
@JsonClass(generateAdapter = true)
data class UserModel(
    @Json(name = "imUserApp") val imUserApp: ImUserApp = ImUserApp(),
    @Json(name = "roleList") var roleList: MutableList<String> = mutableListOf(),
    @Json(name = "mobile") val mobile: String? = "",
    @Json(name = "appExclusiveId") val appExclusiveId: String? = "",
    @Json(name = "role") val role: String? = ""
)
