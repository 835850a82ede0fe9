/*
 * Uploads the picked items one after another, since collectLatest suspends until each upload flow
 * completes, and hands every emitted HttpResult to a new UploadFileWatermarkFlowCollector for that
 * item.
 */
package com.zenberel.zhsc.smpc.viewmodel

import android.webkit.WebView
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.flow.collectLatest

/**
 * 上传文件：选好后逐个上传接口 文件水印
 */
class UploadFileWatermarkBlock(
    private val result: ArrayList<LocalMedia>,
    private val model: MainViewModel,
    private val view: WebView,
    private val key: String,
) {
    suspend fun run() {
        result.forEach { media ->
            if (media != null) {
                // Uses the compressed copy when compressPath is set, otherwise the real path.
                model.repo.uploadFileWatermark(
                    media.compressPath ?: media.realPath
                )
                    .collectLatest { UploadFileWatermarkFlowCollector(model, view, key, media).collect(it) }
            }
        }
    }
}
