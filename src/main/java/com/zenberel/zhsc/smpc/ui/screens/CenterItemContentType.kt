/*
 * Returns the same null content type for every center-item index.
 */
package com.zenberel.zhsc.smpc.ui.screens

class CenterItemContentType(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
