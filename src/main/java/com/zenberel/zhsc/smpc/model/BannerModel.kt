package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * <banner 实体>
 *
 */

@JsonClass(generateAdapter = true)
data class BannerModel(
    @Json(name = "id")
    val id: Int = 0,
    @Json(name = "imgPathUrl")
    val imgPathUrl: String = "",
    @Json(name = "remark")
    val remark: String? = "",
    @Json(name = "jumpFlag")
    val jumpFlag: String? = "",
    @Json(name = "externalLink")
    val externalLink: String? = "",
    @Json(name = "jumpPathUrl")
    val jumpPathUrl: String? = "",
    @Json(name = "pictureAddr")
    val pictureAddr: String? = "",
    @Json(name = "shopId")
    val shopId: String? = "",
    @Json(name = "userId")
    val userId: String? = "",
    @Json(name = "order")
    val order: String? = "",
    @Json(name = "commodityName")
    val commodityName: String? = "",
    @Json(name = "commodityId")
    val commodityId: String? = "",
    @Json(name = "pictureType")
    val pictureType: String? = "",
    @Json(name = "shopName")
    val shopName: String? = "",
    @Json(name = "urlFlag")
    val urlFlag: String? = ""
)
