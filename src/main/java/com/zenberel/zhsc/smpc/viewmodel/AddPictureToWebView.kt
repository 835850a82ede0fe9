package com.zenberel.zhsc.smpc.viewmodel

import android.webkit.WebView
import com.zenberel.zhsc.smpc.network.HttpResult
import com.zenberel.zhsc.smpc.utils.toJson

fun MainViewModel.addPictureToWebView(mWebView: WebView, response: HttpResult<Any>, key: String) {
    mWebView.loadUrl("javascript:addPicture('" + toJson((response as HttpResult.Success).result) + "','" + key + "')")
}
