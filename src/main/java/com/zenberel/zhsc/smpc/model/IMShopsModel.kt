package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/*
* IM聊天门店列表
* */
@JsonClass(generateAdapter = true)
data class IMShopsModel(
    @Json(name = "toUserId") val toUserId: String = "",
    @Json(name = "shopIds") val  shopIds: List<String> = emptyList()
)
