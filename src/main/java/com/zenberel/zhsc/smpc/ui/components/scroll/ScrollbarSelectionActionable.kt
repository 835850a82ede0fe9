package com.zenberel.zhsc.smpc.ui.components.scroll

/**
 * Specifies when click-to-scroll and dragging actions can be performed.
 */
public enum class ScrollbarSelectionActionable {
    /**
     * Always allows scroll actions, even when the scrollbar is not visible.
     */
    Always,

    /**
     * Only allows scroll actions when the scrollbar is visible.
     */
    WhenVisible,
}
