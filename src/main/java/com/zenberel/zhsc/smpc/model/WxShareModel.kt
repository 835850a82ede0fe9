/*
 * Gathers the parameters of a share or message request in one flat type decoded by Moshi, covering
 * link, image, mini-program and chat fields together.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is a non-null String, so an explicit JSON null fails decoding while an absent key
 * takes its default; miniProgramType defaults to "0" instead of empty.
 */
@JsonClass(generateAdapter = true)
data class WxShareModel(
    @Json(name = "shareType") val shareType: String = "",
    @Json(name = "shareUrl") val shareUrl: String = "",
    @Json(name = "title") val title: String = "",
    @Json(name = "description") val description: String = "",
    @Json(name = "imageBase64") val imageBase64: String = "",
    @Json(name = "userName") val userName: String = "",
    @Json(name = "path") val path: String = "",
    @Json(name = "miniProgramType") val miniProgramType: String = "0",
    @Json(name = "content") val content: String = "",
    @Json(name = "toUserId") val toUserId: String = "",
    @Json(name = "msgType") val msgType: String = "",
    @Json(name = "date") val date: String = "",
    @Json(name = "shopId") val shopId: String = ""
)
