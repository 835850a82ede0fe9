/*
 * Holds one category record decoded from JSON by Moshi: its nested list of InvestmentBusinessInfo
 * items plus the category's type, customer group, source, department, old and new group, picture,
 * order and status fields. Every value, ids and flags included, is kept as a string.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at build time. Every property has a default, so a key missing from
 * the JSON decodes to an empty string or an empty mutable list instead of failing.
 */
@JsonClass(generateAdapter = true)
data class InvestmentBusinessModel(
    @Json(name = "list")
    val list: MutableList<InvestmentBusinessInfo> = mutableListOf(),

    @Json(name = "catId")       //类型ID
    val catId: String = "",
    @Json(name = "catName")     //类型名称
    val catName: String = "",
    @Json(name = "catType")     //客群类型
    val catType: String = "",
    @Json(name = "originType")  //来源类型
    val originType: String = "",
    @Json(name = "pictureUrl")  //图片地址
    val pictureUrl: String = "",
    @Json(name = "investmentCenter")  //部门 id
    val investmentCenter: String = "",
    @Json(name = "investmentCenterName")  //部门名称
    val investmentCenterName: String = "",
    @Json(name = "newCat")  //新客群类型
    val newCat: String = "",
    @Json(name = "newCatId")  //新客群类型id
    val newCatId: String = "",
    @Json(name = "oldCat")  //旧客群类型
    val oldCat: String = "",
    @Json(name = "oldCatId")  //旧客群类型id
    val oldCatId: String = "",
    @Json(name = "orderFlag")  //排序
    val orderFlag: String = "",
    @Json(name = "statusFlag")  //状态
    val statusFlag: String = "",
    @Json(name = "centerPictureUrl")
    val centerPictureUrl: String = ""
)
