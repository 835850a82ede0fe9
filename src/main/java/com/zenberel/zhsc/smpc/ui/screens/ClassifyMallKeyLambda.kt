package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.model.PageRecord

// Adapts an (index, item) key callback to the index-only form the grid expects.
class ClassifyMallKeyLambda(
    private val key: (index: Int, item: PageRecord) -> Any,
    private val items: List<PageRecord>
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException unless index is below items.size.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
