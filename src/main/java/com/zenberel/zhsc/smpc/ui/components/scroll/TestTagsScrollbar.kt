package com.zenberel.zhsc.smpc.ui.components.scroll

/**
 * A collection of test tags used for the scrollbar.
 */
public object TestTagsScrollbar {

    /**
     * Tag for testing the scrollbar rail indicator.
     */
    public const val scrollbarIndicator: String = "scrollbarIndicator"

    /**
     * Tag for testing the scrollbar rail.
     */
    public const val scrollbar: String = "scrollbar"

    /**
     * Tag for testing the scrollbar container.
     */
    public const val scrollbarContainer: String = "scrollbarContainer"
}
