/*
 * Turns a key function over items into a key lookup by list index.
 */
package com.zenberel.zhsc.smpc.ui.screens

private class ItemKeyWrapper(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any {
        // An index outside items throws.
        return key(items[index])
    }
}
