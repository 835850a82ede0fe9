/*
 * Moshi-mapped, Serializable trio of unionid, username and smsCode strings, each defaulting to
 * empty and sent under the same JSON keys.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ReqBindWechatModel(
    @Json(name = "unionid") var unionid: String = "",

    @Json(name = "username") var username: String = "",

    @Json(name = "smsCode") var smsCode: String = ""
): Serializable
