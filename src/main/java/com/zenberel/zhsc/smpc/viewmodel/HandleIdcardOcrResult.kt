/*
 * Finishes an ID card picture upload. Either outcome clears loading. A success passes the result
 * to the page on the main dispatcher and deletes the compressed file on a background one.
 */
package com.zenberel.zhsc.smpc.viewmodel

import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import com.zenberel.zhsc.smpc.network.HttpResult
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun MainViewModel.handleIdcardOcrResult(mWebView: WebView, key: String, localMedia: LocalMedia, result: HttpResult<Any>){
    when (result) {
        is HttpResult.Success -> {
            loading.value = false
            // The two launches aren't ordered, so the page may update before or after the file is
            // removed.
            viewModelScope.launch(Dispatchers.Main) {
                addPictureToWebView(mWebView, result,key)
            }

            // File deletion is disk work, so it runs on Default rather than Main.
            viewModelScope.launch(Dispatchers.Default) {
                deleteLocalMediaFiles(localMedia)
            }
        }
        is HttpResult.Error -> {
            loading.value = false
        }
    }
}
