/*
 * Reacts to one upload result for a single media item: success or error clears the loading flag,
 * and success also starts two coroutines in the view model's scope.
 */
package com.zenberel.zhsc.smpc.viewmodel

import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import com.zenberel.zhsc.smpc.network.HttpResult
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadFileWatermarkFlowCollector(
    private val model: MainViewModel,
    private val view: WebView,
    private val key: String,
    private val media: LocalMedia,
) {
    suspend fun collect(result: HttpResult<String>) {
        when (result) {
            is HttpResult.Success -> {
                model.loading.value = false
                // The WebView update runs on Main and file deletion on Default; both are launched
                // without waiting, so their relative order is not fixed.
                model.viewModelScope.launch(Dispatchers.Main) {
                    addWatermarkPictureToWebView(view, result, key)
                }
                model.viewModelScope.launch(Dispatchers.Default) {
                    deleteWatermarkLocalMediaFiles(media)
                }
            }

            is HttpResult.Error -> {
                model.loading.value = false
            }

            else -> {}
        }
    }
}
