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
                // Both the compressed copy and the original are removed; a false return from
                // delete is ignored.
                File(it.compressPath ?: "").delete()
                File(it.realPath ?: "").delete()
            }
        }
    }
}
