/*
 * Holds a Moshi-decoded login result: an integer bind flag plus a nullable token and unionid; the
 * class is Java-Serializable.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class LoginUnionIdModel(
    @Json(name = "isBind")
    var isBind: Int = 0,

    @Json(name = "token")
    var token: String? = "",
    @Json(name = "unionid")
    var unionid: String? = ""
) : Serializable
