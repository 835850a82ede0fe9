package com.zenberel.zhsc.smpc.viewmodel

import android.util.Log
import android.webkit.WebView

/**
 * Passes all three values to the page's setLocation as single-quoted JavaScript string arguments.
 */
private suspend fun setLocation(webView: WebView, longitude:String,latitude:String,address:String) {
    Log.e("setLocation", "setLocation")
    // Escape the address so it stays inside the single-quoted JavaScript string
    val safeAddress = address.replace("\\", "\\\\").replace("'", "\\'")
    webView.loadUrl("javascript:setLocation('$longitude','$latitude','$safeAddress')")
}
