package com.zenberel.zhsc.smpc.ui.screens

// 招商中心项 key：由 index 与对应 item 计算。
class CenterItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any? {
    /**
     * An index outside items throws before key runs.
     */
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return key(index, item)
    }
}
