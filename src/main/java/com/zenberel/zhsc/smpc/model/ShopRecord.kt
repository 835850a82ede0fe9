/*
 * Describes one shop entry inside a ShopModel page, carrying its identity, owner ID details,
 * address, images, category and audit or collection status. Most of these are strings; only count
 * and id are integers.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShopRecord(
    @Json(name = "auditStatus") val auditStatus: String? = "",
    @Json(name = "businessCat") val businessCat: String? = "",
    @Json(name = "category") val category: String? = "",
    @Json(name = "channel") val channel: String? = "",
    @Json(name = "count") val count: Int? = 0,
    @Json(name = "collectStatus") val collectStatus: String? = "",
    @Json(name = "collesctionsNum") val collesctionsNum: String? = "",
    @Json(name = "enterpriseQualification") val enterpriseQualification: String? = "",
    @Json(name = "id") val id: Int? = 0,
    @Json(name = "idName") val idName: String? = "",
    @Json(name = "idNo") val idNo: String? = "",
    @Json(name = "idType") val idType: String? = "",
    @Json(name = "shopAddress") val shopAddress: String? = "",
    @Json(name = "shopDetail") val shopDetail: String? = "",
    @Json(name = "shopId") val shopId: String? = "",
    @Json(name = "shopLogo") val shopLogo: String? = "",
    @Json(name = "shopMarketId") val shopMarketId: String? = "",
    @Json(name = "shopName") val shopName: String? = "",
    @Json(name = "shopNewAreaId") val shopNewAreaId: String? = "",
    @Json(name = "shopPicture") val shopPicture: String? = "",
    @Json(name = "shopType") val shopType: String? = "",
    @Json(name = "treasureShopFlag") val treasureShopFlag: String? = ""
)
