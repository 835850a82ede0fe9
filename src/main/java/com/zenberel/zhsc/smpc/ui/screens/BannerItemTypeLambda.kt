package com.zenberel.zhsc.smpc.ui.screens

class BannerItemTypeLambda(private val items: List<Any?>) : Function1<Int, Any?> {
    // No content type is assigned; the item is only read.
    override fun invoke(index: Int): Any? {
        // An index outside items still throws IndexOutOfBoundsException.
        items[index]
        return null
    }
}
