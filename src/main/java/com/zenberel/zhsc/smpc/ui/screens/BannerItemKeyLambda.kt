/*
 * Turns a key function of index and item into a key function of index alone, reading the item from
 * items at call time.
 */
package com.zenberel.zhsc.smpc.ui.screens

class BannerItemKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
