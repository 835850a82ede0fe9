/*
 * Immutable value holding a menu item's drawable id, jump URL and title.
 */
package com.zenberel.zhsc.smpc.ui.screens

data class MenuInfo(
    val drawableId: Int,
    val jumpUrl: String,
    val title: String
)
