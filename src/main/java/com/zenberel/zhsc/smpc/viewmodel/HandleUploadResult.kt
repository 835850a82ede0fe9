/*
 * Finishes one upload. The loading flag is cleared for either outcome. A success also starts two
 * independent coroutines: one shows the picture in the WebView, and the other deletes the local
 * media files.
 */
package com.zenberel.zhsc.smpc.viewmodel

import android.webkit.WebView

import androidx.lifecycle.viewModelScope

import com.zenberel.zhsc.smpc.network.HttpResult
import com.luck.picture.lib.entity.LocalMedia

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun MainViewModel.handleUploadResult(
    view: WebView,
    key: String,
    localMedia: LocalMedia,
    result: HttpResult<String>,
) {
    when (result) {
        is HttpResult.Success -> {
            loading.value = false
            // WebView calls must run on the main thread.
            viewModelScope.launch(Dispatchers.Main) {
                com.zenberel.zhsc.smpc.viewmodel.addPictureToWebView(view, result, key)
            }
            viewModelScope.launch(Dispatchers.Default) {
                deleteLocalMediaFiles(localMedia)
            }
        }

        is HttpResult.Error -> {
            loading.value = false
        }
    }
}
