package com.zenberel.zhsc.smpc.viewmodel

import com.luck.picture.lib.entity.LocalMedia
import java.io.File

class UploadVideoDeleteBlock(
    private val result: ArrayList<LocalMedia>,
) {
    /**
     * 删除已上传的本地文件
     */
    suspend fun run() {
        result.forEach {
            if (it != null) {
                // Only the compressed copy is removed, the user's original stays; a false
                // return from delete is ignored.
                if (it.compressPath != it.realPath) File(it.compressPath ?: "").delete()
            }
        }
    }
}
