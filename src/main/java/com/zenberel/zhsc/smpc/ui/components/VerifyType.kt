/*
 * BottomLine underlines each box, while Square strokes the whole box.
 */
package com.zenberel.zhsc.smpc.ui.components

// How VerifyCode draws each code cell
enum class VerifyType {
    BottomLine,
    Square,
}
