/*
 * Moshi-mapped, Serializable holder for username and password strings, both empty by default and
 * serialized under identical JSON keys.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ReqLoginModel(
    @Json(name = "username") var username: String = "",

    @Json(name = "password") var password: String = ""
): Serializable
