/*
 * Pairs a regular expression with an optional callback that receives matched text.
 */
package com.zenberel.zhsc.smpc.ui.components

internal data class AnnotatedAction(
    val regex: String,
    val action: ((String) -> Unit)? = null
)
