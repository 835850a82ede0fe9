package com.zenberel.zhsc.smpc.viewmodel

import com.luck.picture.lib.entity.LocalMedia
import java.io.File

fun MainViewModel.deleteLocalMediaFiles(localMedia: LocalMedia){
    File(localMedia.compressPath ?: "").delete()
    File(localMedia.realPath ?: "").delete()
}

/**
 * Deletes the compressed copy and the original, ignoring whether either deletion succeeded.
 */
internal suspend fun deleteLocalMediaFiles(localMedia: LocalMedia) {
    File(localMedia.compressPath ?: "").delete()
    File(localMedia.realPath ?: "").delete()
}
