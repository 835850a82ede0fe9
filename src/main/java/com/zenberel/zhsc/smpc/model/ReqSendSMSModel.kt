/*
 * Moshi-mapped, Serializable holder for a single "username" string that defaults to empty when not
 * set.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ReqSendSMSModel(
    @Json(name = "username") var username: String = ""
): Serializable
