// Stand-in for Huawei ScanKit (com.huawei.hms), which is not served. The camera scanner is a
// device: ScanKitActivity hands back the text a test puts in ScanKitActivity.result.
package com.huawei.hms.ml.scan

import android.os.Parcel
import android.os.Parcelable

class HmsScanAnalyzerOptions private constructor(val mode: Int, val viewType: Int, val errorCheck: Boolean) {
    class Creator {
        private var viewType = 0
        private var errorCheck = false

        fun setViewType(viewType: Int) = apply { this.viewType = viewType }

        fun setErrorCheck(errorCheck: Boolean) = apply { this.errorCheck = errorCheck }

        fun create() = HmsScanAnalyzerOptions(0, viewType, errorCheck)
    }
}

/**
 * Huawei's HmsScan also carries the original value and scan type; this stub holds and parcels only
 * showResult.
 */
class HmsScan(val showResult: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(showResult)

    companion object CREATOR : Parcelable.Creator<HmsScan> {
        override fun createFromParcel(source: Parcel) = HmsScan(source.readString() ?: "")

        override fun newArray(size: Int) = arrayOfNulls<HmsScan>(size)
    }
}
