/*
 * Moshi-mapped holder for a "total_num" string that defaults to "0" when the key is absent.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReadTotalModel(
    @Json(name = "total_num") var total_num: String = "0"
)
