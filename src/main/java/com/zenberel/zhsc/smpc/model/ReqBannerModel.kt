/*
 * Moshi-mapped, Serializable holder for a single "shopId" string that defaults to empty when not
 * set.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ReqBannerModel(
    @Json(name = "shopId") var shopId: String = ""
): Serializable
