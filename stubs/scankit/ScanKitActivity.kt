// Stand-in for Huawei ScanKit's scanning activity: returns the scan text it was given, or
// cancels when there is none.
package com.huawei.hms.hmsscankit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.huawei.hms.ml.scan.HmsScan

class ScanKitActivity : Activity() {
    companion object {
        /** What the scanner reads next; a test sets it. */
        var result: String? = null
    }

    /**
     * Huawei's activity scans with the camera; this one finishes at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = result
        if (text == null) setResult(RESULT_CANCELED)
        else setResult(RESULT_OK, Intent().putExtra("SCAN_RESULT", HmsScan(text)).putExtra("SCAN_RESULT_CODE", 0))
        finish()
    }
}
