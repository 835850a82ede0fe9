package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.model.PageRecord

// Every item shares the default (null) content type; the item is still looked up.
class ClassifyMallContentTypeLambda(
    private val items: List<PageRecord>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup is kept, so an out-of-range index still throws here before null is returned.
        items[index]
        return null
    }
}
