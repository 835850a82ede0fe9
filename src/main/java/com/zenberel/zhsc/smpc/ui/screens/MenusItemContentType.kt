package com.zenberel.zhsc.smpc.ui.screens

internal class MenusItemContentType(
    private val items: List<MenuInfo>
) : Function1<Int, Any?> {

    // All menu entries share one content type
    override fun invoke(index: Int): Any? {
        // Still indexes, so an out-of-range index throws here as it does for key and span.
        items[index]
        return null
    }

}
