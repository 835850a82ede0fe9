/*
 * Handles the multi-file upload result. Success clears loading, then sends the returned strings to
 * the WebView through UploadVideoSuccessBlock on Main and deletes compressed copies through
 * UploadVideoDeleteBlock on Default. Error shows a toast and clears loading.
 */
package com.zenberel.zhsc.smpc.viewmodel

import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import com.zenberel.zhsc.smpc.network.HttpResult
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadVideoResultCollector(
    private val model: MainViewModel,
    private val key: String,
    private val webView: WebView,
    private val result: ArrayList<LocalMedia>
) {
    suspend fun collect(response: HttpResult<List<String>>) {
        when (response) {
            is HttpResult.Success -> {
                model.loading.value = false
                model.viewModelScope.launch(Dispatchers.Main) {
                    UploadVideoSuccessBlock(response, key, webView).run()
                }
                // This launch is not ordered against the WebView update above.
                model.viewModelScope.launch(Dispatchers.Default) {
                    UploadVideoDeleteBlock(result).run()
                }
            }

            is HttpResult.Error -> {
                // Other result states fall to the empty else branch and change nothing.
                ToastUtils.showToast(model.mainActivity, "失败")
                model.loading.value = false
            }

            else -> {}
        }
    }
}
