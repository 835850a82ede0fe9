/*
 * Carries the four string fields of an upload response, decoded from JSON by Moshi through a
 * generated adapter.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadModel(
    @Json(name="signedUrl")val signedUrl: String = "",
    @Json(name="fileUrl")val fileUrl: String = "",
    @Json(name="fileName")val fileName: String = "",
    @Json(name="orgFileName")val orgFileName: String = ""
)
