/*
 * Hands a picture result and a key to the page's JavaScript addPicture function by loading a
 * javascript: URL into a WebView. Both variants cast the response to Success and pass each
 * argument through escapeJsString so it stays inside its single-quoted literal. The extension runs
 * any result through toJson first, while the internal one passes a String as is.
 */
package com.zenberel.zhsc.smpc.viewmodel

import android.webkit.WebView
import com.zenberel.zhsc.smpc.network.HttpResult
import com.zenberel.zhsc.smpc.utils.toJson

/**
 * An Error response fails the cast with ClassCastException before anything is loaded.
 */
fun MainViewModel.addPictureToWebView(mWebView: WebView, response: HttpResult<Any>, key: String) {
    mWebView.loadUrl("javascript:addPicture('" + escapeJsString(toJson((response as HttpResult.Success).result)) + "','" + escapeJsString(key) + "')")
}

/**
 * WebView calls belong on the main thread.
 */
internal suspend fun addPictureToWebView(view: WebView, response: HttpResult<String>, key:String) {
    // Only a Success may be passed in; an Error fails this cast with ClassCastException.
    val url = (response as HttpResult.Success).result
    view.loadUrl("javascript:addPicture('${escapeJsString(url)}','${escapeJsString(key)}')")
}

/**
 * Escapes characters that would end a quoted JS literal or a source line. For example, it's
 * becomes it\'s. A null value becomes the text null.
 */
private fun escapeJsString(value: String?): String {
    val sb = StringBuilder()
    (value ?: "null").forEach { c ->
        when (c) {
            '\\' -> sb.append("\\\\")
            '\'' -> sb.append("\\'")
            '"' -> sb.append("\\\"")
            '\n' -> sb.append("\\n")
            '\r' -> sb.append("\\r")
            '\u2028' -> sb.append("\\u2028")
            '\u2029' -> sb.append("\\u2029")
            else -> sb.append(c)
        }
    }
    return sb.toString()
}
