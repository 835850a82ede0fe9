/*
 * Defines the app's fixed color constants as ARGB hex values, each fully opaque because its alpha
 * byte is FF.
 */
package com.zenberel.zhsc.smpc.ui.theme

import androidx.compose.ui.graphics.Color

val MainColor = Color(0xFF0052E6)
val White = Color(0xFFFFFFFF)
val Black = Color(0xff000000)
val SelectColor = Color(0xFFF48E39)
val TextColor = Color(0xFF333333)
val WarningColor = Color(0xFFFF4444)
