/*
 * Describes one activity entry as seventeen optional fields, each read from the JSON key of the
 * same name.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable with a default of 0 or empty string. With Moshi's generated adapter, a
 * missing key keeps that default, but an explicit JSON null stores null, so readers must still
 * handle null.
 */
@JsonClass(generateAdapter = true)
data class ActivityRecord(
    @Json(name = "aiBrowsevolume")
    val aiBrowsevolume: Int? = 0,
    @Json(name = "aiContent")
    val aiContent: String? = "",
    @Json(name = "aiHotspot")
    val aiHotspot: String? = "",
    @Json(name = "aiId")
    val aiId: Int? = 0,
    @Json(name = "aiPhotopath")
    val aiPhotopath: String? = "",
    @Json(name = "aiPublishdate")
    val aiPublishdate: String? = "",
    @Json(name = "aiRoof")
    val aiRoof: String? = "",
    @Json(name = "aiRooftime")
    val aiRooftime: String? = "",
    @Json(name = "aiRooftimes")
    val aiRooftimes: String? = "",
    @Json(name = "aiStoreStt")
    val aiStoreStt: String? = "",
    @Json(name = "aiTitle")
    val aiTitle: String? = "",
    @Json(name = "aiWxaiid")
    val aiWxaiid: String? = "",
    @Json(name = "aistoreSttFlag")
    val aistoreSttFlag: String? = "",
    @Json(name = "aistoreStttime")
    val aistoreStttime: String? = "",
    @Json(name = "aistoreStttimees")
    val aistoreStttimees: String? = "",
    @Json(name = "aistoretime")
    val aistoretime: String? = "",
    @Json(name = "aistoretimes")
    val aistoretimes: String? = ""
)
