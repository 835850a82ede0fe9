/*
 * Looks up the entry at an index and returns the caller's key for both.
 */
package com.zenberel.zhsc.smpc.ui.screens

internal class MenusItemKey(
    private val key: (index: Int, item: MenuInfo) -> Any,
    private val items: List<MenuInfo>
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any = key.invoke(index, items[index])

}
