/*
 * An announcement item decoded by Moshi, where missing keys fall back to 0 or empty string.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An explicit JSON null makes parsing fail for id, but is stored as null in the other fields.
 */
@JsonClass(generateAdapter = true)
data class AnnouncementModel(
    @Json(name = "id")
    val id: Int = 0,
    @Json(name = "photopath")
    val photopath: String? = "",
    @Json(name = "title")
    val title: String? = "",
    @Json(name = "uptime")
    val uptime: String? = ""
)
