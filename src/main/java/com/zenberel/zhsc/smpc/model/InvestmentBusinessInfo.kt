package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 招商业务的详细信息。
 */
@JsonClass(generateAdapter = true)
data class InvestmentBusinessInfo(
    @Json(name = "catId")
    val catId: String? = "", // 商业系统分类Id
    @Json(name = "catName")
    val catName: String? = "", // 商业系统分类名称
    @Json(name = "catType")
    val catType: String? = "", // 分类类型
    @Json(name = "originType")
    val originType: String? = "",
    @Json(name = "pictureUrl")
    val pictureUrl: String? = "", //分类图片地址
    @Json(name = "catPictureUrl")
    val catPictureUrl: String? = "", // 商业系统分类相片URL
    @Json(name = "newCat")
    val newCat: String? = "", // 主营业务分类
    @Json(name = "newCatId")
    val newCatId: String? = "", // 主营业务分类Id
    @Json(name = "investmentCenter")
    val investmentCenter: String? = "", // 招商中心
    @Json(name = "investmentCenterName")
    val investmentCenterName: String? = "", // 招商中心名称
    @Json(name = "oldCat")
    val oldCat: String? = "", // 主营业务分类名称
    @Json(name = "oldCatId")
    val oldCatId: String? = "", // 主营业务分类Id
    @Json(name = "orderFlag")
    val orderFlag: String? = "",
    @Json(name = "statusFlag")
    val statusFlag: String? = "", // 当前分类有效状态
)
