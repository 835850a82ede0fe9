package com.zenberel.zhsc.smpc.ui.components

// How VertifyCode draws each code cell
enum class VerifyType {
    BottomLine,
    Square,
}
