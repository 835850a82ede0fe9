/*
 * Holds the display fields of one message entry, all kept as raw strings decoded by Moshi.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each default applies only when its key is absent, so a JSON null still arrives as null and
 * callers must check for it.
 */
@JsonClass(generateAdapter = true)
data class MessageNewestModel(
    @Json(name = "categoryName") val categoryName: String? = "",
    @Json(name = "createTime") val createTime: String? = "",
    @Json(name = "icon") val icon: String? = "",
    @Json(name = "messageContent") val messageContent: String? = "",
    @Json(name = "redirectPath") val redirectPath: String? = ""
)
