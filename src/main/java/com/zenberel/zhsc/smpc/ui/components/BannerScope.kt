/*
 * Read-only paging values that banner content can use while drawing.
 */
package com.zenberel.zhsc.smpc.ui.components

interface BannerScope {
    val currentPage: Int

    val currentPageOffset: Float

    val initialPage: Int

    val showPageCount: Int
}
