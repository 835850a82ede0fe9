/*
 * Content-type function that returns null for every valid index, so all cells share one type.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.model.MenuAppModel

class ShopItemContentType(
    private val items: List<MenuAppModel>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Int? = when (items[index]) {
        else -> null
    }
}
