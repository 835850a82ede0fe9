/*
 * Uploads the picked media one item at a time, using the compressed path when it is set and the
 * real path otherwise, and passes every emitted result to handleUploadResult.
 */
package com.zenberel.zhsc.smpc.viewmodel

import android.webkit.WebView

import com.luck.picture.lib.entity.LocalMedia

import java.util.ArrayList

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MainViewModel.uploadFiles(
    result: ArrayList<LocalMedia>,
    view: WebView,
    key: String,
) {
    // Null entries are skipped, and the next upload starts only after the current one's flow
    // completes.
    result.forEach { localMedia ->
        localMedia?.let { localMedia ->
            repo.uploadFile(localMedia.compressPath ?: localMedia.realPath).collectLatest {
                handleUploadResult(view, key, localMedia, it)
            }
        }
    }
}
