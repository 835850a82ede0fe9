package com.zenberel.zhsc.smpc.viewmodel

import com.luck.picture.lib.entity.LocalMedia

import java.io.File

/**
 * Deletes the compressed copy, ignoring whether the deletion succeeded. The original, which is
 * the user's own file (and is what a picture too small to compress comes back as), stays.
 */
internal suspend fun deleteWatermarkLocalMediaFiles(localMedia: LocalMedia) {
    if (localMedia.compressPath != localMedia.realPath) File(localMedia.compressPath ?: "").delete()
}
