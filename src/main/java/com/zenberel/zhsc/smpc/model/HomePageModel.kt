/*
 * Groups three lists read from one JSON object: business type entries, commodity records and shop
 * records, each empty when its key is absent.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomePageModel (
    @Json(name = "businessTypeInfoVoList")
    val businessTypeInfoVoList: List<InvestmentBusinessInfo> = emptyList(),
    @Json(name = "commodityList")
    val commodityList: List<PageRecord> = emptyList(),
    @Json(name = "shopList")
    val shopList: List<ShopRecord> = emptyList()
)
