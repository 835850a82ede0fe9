/*
 * Maps one JSON object onto 34 nullable fields, four Ints and thirty Strings, with no logic of its
 * own; even price and the dates stay as raw text.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageRecord (
    @Json(name = "current") val current: Int? = 0,
    @Json(name = "affCat") val affCat: String? = "",
    @Json(name = "auditStatus") val auditStatus: String? = "",
    @Json(name = "channel") val channel: String? = "",
    @Json(name = "collectionsNum") val collectionsNum: Int? = 0,
    @Json(name = "commodityId") val commodityId: String? = "",
    @Json(name = "commoditySize") val commoditySize: String? = "",
    @Json(name = "count") val count: Int? = 0,
    @Json(name = "createDate") val createDate: String? = "",
    @Json(name = "createId") val createId: String? = "",
    @Json(name = "detail") val detail: String? = "",
    @Json(name = "id") val id: Int? = 0,
    @Json(name = "name") val name: String? = "",
    @Json(name = "picture") val picture: String? = "",
    @Json(name = "price") val price: String? = "",
    @Json(name = "shopId") val shopId: String? = "",
    @Json(name = "status") val status: String? = "",
    @Json(name = "updateDate") val updateDate: String? = "",
    @Json(name = "updateId") val updateId: String? = "",
    @Json(name = "catId") val catId: String? = "",
    @Json(name = "catName") val catName: String? = "",
    @Json(name = "catType") val catType: String? = "",
    @Json(name = "category") val category: String? = "",
    @Json(name = "collectionsStatus") val collectionsStatus: String? = "",
    @Json(name = "fileType") val fileType: String? = "",
    @Json(name = "flag") val flag: String? = "",
    @Json(name = "iosCoverPicture") val iosCoverPicture: String? = "",
    @Json(name = "originType") val originType: String? = "",
    @Json(name = "priceStatus") val priceStatus: String? = "",
    @Json(name = "reason") val reason: String? = "",
    @Json(name = "shopName") val shopName: String? = "",
    @Json(name = "sizePicture") val sizePicture: String? = "",
    @Json(name = "userId") val userId: String? = "",
    @Json(name = "video") val video: String? = ""
)
