/*
 * Gathers the paths of all picked items into one list and sends them in a single uploadMultiImgs
 * request, passing each emitted result to UploadVideoResultCollector.
 */
package com.zenberel.zhsc.smpc.viewmodel

import android.webkit.WebView
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.flow.collectLatest

/**
 * 上传视频
 */
class UploadVideoBlock(
    private val result: ArrayList<LocalMedia>,
    private val model: MainViewModel,
    private val key: String,
    private val webView: WebView
) {

    suspend fun run() {
        val files: MutableList<String> = mutableListOf()
        result.forEach {
            if (it != null) files.add(it.compressPath ?: it.realPath)
        }
        // An empty selection returns before any request, so no collector runs.
        if (files.size <= 0) return
        model.repo.uploadMultiImgs(files)
            .collectLatest { UploadVideoResultCollector(model, key, webView, result).collect(it) }
    }
}
