/*
 * Holds a title string paired with an Int image value; as a data class it gets value-based
 * equality, hashCode and copy.
 */
package com.zenberel.zhsc.smpc.ui.screens

data class TestAA(val title: String, val img: Int)
