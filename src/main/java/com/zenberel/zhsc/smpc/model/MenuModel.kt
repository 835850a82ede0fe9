/*
 * Carries the same two MenuAppModel lists and title as MenuItemModel, plus type and order kept as
 * strings.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so "{}" decodes, and order is text, so comparing values sorts "10"
 * before "9".
 */
@JsonClass(generateAdapter = true)
data class MenuModel(
    @Json(name = "customMenuList") val customMenuList: List<MenuAppModel> = emptyList(),
    @Json(name = "imMenuAppVoList") val imMenuAppVoList: List<MenuAppModel> = emptyList(),
    @Json(name = "title") val title: String? = "",
    @Json(name = "type") val type: String? = "",
    @Json(name = "order") val order: String? = ""
)
