/*
 * Holds one page of PageRecord items with its paging counters; defaults let the Moshi-generated
 * adapter fill absent keys with zero, false or an empty list.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FinePageModel(
    @Json(name = "current")
    val current: Int = 0,
    @Json(name = "pages")
    val pages: Int = 0,
    @Json(name = "records")
    val records: List<PageRecord> = mutableListOf(),
    @Json(name = "searchCount")
    val searchCount: Boolean = false,
    @Json(name = "size")
    val size: Int = 0,
    @Json(name = "total")
    val total: Int = 0
)
