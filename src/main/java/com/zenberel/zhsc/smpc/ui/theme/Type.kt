/*
 * Holds Material's default typography, with every text style left unchanged.
 */
package com.zenberel.zhsc.smpc.ui.theme

import androidx.compose.material.Typography

val Typography = Typography()
