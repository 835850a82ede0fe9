/*
 * Implements the picker's result listener with empty bodies, so both a selection and a cancel do
 * nothing.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class VideoViewCallback : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>?) {
    }

    override fun onCancel() {
    }

}
