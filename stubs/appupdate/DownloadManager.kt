// Stand-in for com.azhon.appupdate, which no registry here serves: the builder the app calls, and
// a download of the apk from the given URL into the app's cache, when its version code is above the
// installed one's. Installing it is the device's part.
package com.azhon.appupdate.manager

import android.app.Activity
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

class DownloadManager private constructor(private val builder: Builder) {

    var downloadedFile: File? = null
        private set

    /**
     * No update dialog or notification is shown here, and apkDescription, forcedUpgrade,
     * smallIcon, apkSize and apkVersionName are never read. The azhon library uses them to show
     * its update dialog before downloading.
     */
    fun download() {
        val installed = builder.activity.packageManager.getPackageInfo(builder.activity.packageName, 0).longVersionCode
        if (builder.apkVersionCode <= installed) return
        val target = File(builder.activity.cacheDir, builder.apkName)
        thread(name = "apk-download") {
            URL(builder.apkUrl).openStream().use { input -> target.outputStream().use { input.copyTo(it) } }
            downloadedFile = target
            last = this
        }
    }

    class Builder(val activity: Activity) {
        var apkUrl = ""
        var apkName = "update.apk"
        var smallIcon = 0
        var apkVersionCode = 0
        var apkVersionName = ""
        var apkSize = ""
        var apkDescription = ""
        var forcedUpgrade = false

        fun apkUrl(url: String) = apply { apkUrl = url }
        fun apkName(name: String) = apply { apkName = name }
        fun smallIcon(icon: Int) = apply { smallIcon = icon }
        fun apkVersionCode(code: Int) = apply { apkVersionCode = code }
        fun apkVersionName(name: String) = apply { apkVersionName = name }
        fun apkSize(size: String) = apply { apkSize = size }
        fun apkDescription(description: String) = apply { apkDescription = description }
        fun forcedUpgrade(forced: Boolean) = apply { forcedUpgrade = forced }
        fun build(): DownloadManager? = DownloadManager(this)
    }

    companion object {
        // The last finished download
        @Volatile
        var last: DownloadManager? = null
    }
}
