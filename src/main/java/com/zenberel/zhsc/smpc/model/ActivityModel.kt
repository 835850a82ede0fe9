/*
 * One page of ActivityRecord entries with paging counters, decoded from JSON by Moshi.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * No field has a default, so a missing or null key makes parsing fail.
 */
@JsonClass(generateAdapter = true)
data class ActivityModel(
    @Json(name = "current")
    val current: Int,
    @Json(name = "pages")
    val pages: Int,
    @Json(name = "records")
    val records: List<ActivityRecord>,
    @Json(name = "searchCount")
    val searchCount: Boolean,
    @Json(name = "size")
    val size: Int,
    @Json(name = "total")
    val total: Int
)
