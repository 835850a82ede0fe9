/*
 * Exposes a BannerState's pager position, start page and shown page count to banner content as a
 * BannerScope, reading each value from the state on every access.
 */
package com.zenberel.zhsc.smpc.ui.components

class BannerScopeImpl(
    private val state: BannerState,
) : BannerScope {
    override val currentPage: Int get() = state.currentPage
    override val currentPageOffset: Float get() = state.currentPageOffset
    override val initialPage: Int get() = state.initialPage
    override val showPageCount: Int get() = state.showPageCount
}
