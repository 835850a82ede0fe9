/*
 * Holds one page of shop records decoded from JSON, with paging counters beside the record list.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter fills any absent key with the default shown, so a missing records list
 * decodes as empty.
 */
@JsonClass(generateAdapter = true)
data class ShopModel(
    @Json(name = "current") val current: Int = 0,
    @Json(name = "pages") val pages: Int = 0,
    @Json(name = "records") val records: List<ShopRecord> = ArrayList(),
    @Json(name = "searchCount") val searchCount: Boolean = false,
    @Json(name = "size") val size: Int = 0,
    @Json(name = "total") val total: Int = 0
)
