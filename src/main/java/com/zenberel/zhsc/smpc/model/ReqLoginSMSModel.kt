/*
 * Moshi-mapped, Serializable holder for username and smsCode strings, both empty by default and
 * serialized under identical JSON keys.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ReqLoginSMSModel(
    @Json(name = "username") var username: String = "",

    @Json(name = "smsCode") var smsCode: String = ""
): Serializable
