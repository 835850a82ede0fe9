/*
 * Handles the business-licence OCR response, clearing the loading flag on either outcome. On
 * success, the recognised data goes into the web page while the picked image's compressed copy is
 * removed. Display runs on the main dispatcher, as WebView calls require, and deletion runs on the
 * default dispatcher, as two independent coroutines in viewModelScope.
 */
package com.zenberel.zhsc.smpc.viewmodel

import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import com.zenberel.zhsc.smpc.network.HttpResult
import com.zenberel.zhsc.smpc.utils.toJson
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun handleBusinessLicenseResult(
    viewModel: MainViewModel,
    webView: WebView,
    key: String,
    localMedia: LocalMedia,
    result: HttpResult<out Any>,
) {
    when (result) {
        is HttpResult.Success -> {
            viewModel.loading.value = false
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                showOcrResult(webView,result, key)
            }
            viewModel.viewModelScope.launch(Dispatchers.Default) {
                deleteLocalMedia(localMedia)
            }
        }
        is HttpResult.Error -> {
            viewModel.loading.value = false
        }
    }
}

/**
 * Called only from the Success branch, so the cast holds there; it serialises result to JSON and
 * passes it with key to the page's addPicture.
 */
private fun showOcrResult(webView: WebView,response: HttpResult<out Any>, key: String) {
    // Backslashes and single quotes are escaped, so each text stays one quoted script string
    val (json, tag) = listOf(toJson((response as HttpResult.Success).result), key).map { it.replace("\\", "\\\\").replace("'", "\\'") }
    webView.loadUrl("javascript:addPicture('${json}','${tag}')")
}

private fun deleteLocalMedia(localMedia: LocalMedia) {
    // Deletes only when the compressed path differs from realPath, so the original picture is
    // kept.
    if (localMedia.compressPath != localMedia.realPath) File(localMedia.compressPath ?: "").delete()
}
