package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json

/**
 * Payload of a push notification: the H5 path to open.
 */
data class UrlModel(
    @Json(name = "url") val url: String? = ""
)
