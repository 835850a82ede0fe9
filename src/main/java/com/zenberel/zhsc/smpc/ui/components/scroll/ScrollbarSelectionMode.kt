package com.zenberel.zhsc.smpc.ui.components.scroll

/**
 * Which part of the scrollbar accepts selection and drag gestures.
 */
public enum class ScrollbarSelectionMode {
    /**
     * Allowing user to drag the entire scrollbar to a new position.
     */
    Full,

    /**
     * Allowing user to drag the scrollbar thumb in the track.
     */
    Thumb,

    /**
     * Disables the scrollbar selection and drag gestures.
     */
    Disabled
}
