/*
 * Describes one menu entry that a Moshi-generated adapter decodes from JSON using the listed keys.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The adapter rejects a missing or null value for every property except pathUrl, which becomes an
 * empty string only when its key is absent.
 */
@JsonClass(generateAdapter = true)
data class MenuAppModel(
    @Json(name = "icon") val icon: String,
    @Json(name = "name") val name: String,
    @Json(name = "needBackend") val needBackend: Int,
    @Json(name = "needLogin") val needLogin: Int,
    @Json(name = "needRealNameAuth") val needRealNameAuth: Int,
    @Json(name = "needRelatedStore") val needRelatedStore: Int,
    @Json(name = "order") val order: Int,
    @Json(name = "pathUrl") val pathUrl: String? = "",
    @Json(name = "status") val status: Int
)
