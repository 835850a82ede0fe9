/*
 * Converts images between a page's Base64 text, Bitmaps and PNG bytes, and builds time-based
 * transaction ids for share requests.
 */
package com.zenberel.zhsc.smpc.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream

/**
 * Helpers for building WeChat share messages.
 */
object WXUtils {

    /** Decodes a page's Base64 image, with or without a data: prefix. */
    fun base642Bitmap(base64: String): Bitmap {
        // substringAfter returns the whole string when "base64," is missing, so
        // "data:image/png;base64,AAAA" and "AAAA" decode alike.
        val bytes = Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
        // Decodes the whole byte array at its natural size.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** PNG bytes of bmp, for a message's thumbnail; needRecycle frees the bitmap afterwards. */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        // The bitmap is recycled only after compress, because a recycled bitmap can no longer be
        // drawn from.
        if (needRecycle) bmp.recycle()
        return output.toByteArray()
    }

    /** A transaction id unique to this request, prefixed with its type. */
    fun buildTransaction(type: String?): String =
        if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
}
