/*
 * Groups two lists of MenuAppModel entries under an optional title, as decoded by Moshi.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Absent keys give empty lists and an empty title, while an explicit null for either list fails
 * decoding.
 */
@JsonClass(generateAdapter = true)
data class MenuItemModel(
    @Json(name = "customMenuList") val customMenuList: List<MenuAppModel> = emptyList(),
    @Json(name = "imMenuAppVoList") val imMenuAppVoList: List<MenuAppModel> = emptyList(),
    @Json(name = "title") val title: String? = ""
)
