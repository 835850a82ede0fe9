/*
 * Turns a key function that takes an index and a menu entry into one that takes only the index.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.model.MenuAppModel

class ShopItemKey(
    val key: (Int, MenuAppModel) -> Any,
    private val items: List<MenuAppModel>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key.invoke(index, items[index])
}
