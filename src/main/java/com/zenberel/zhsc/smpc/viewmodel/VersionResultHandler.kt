/*
 * Runs the silent version check: when the server's version code is higher than the installed one,
 * it builds and starts an update download with the same settings as VersionForToastResultHandler,
 * and otherwise, or on error, nothing visible happens.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.azhon.appupdate.manager.DownloadManager
import com.zenberel.zhsc.smpc.BuildConfig
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.model.VersionModel
import com.zenberel.zhsc.smpc.network.HttpResult

internal class VersionResultHandler(private val viewModel: MainViewModel) {

    fun handle(result: HttpResult<VersionModel>) {
        when (result) {
            is HttpResult.Success -> {
                val version = result.result
                if (version.version > BuildConfig.VERSION_CODE) {
                    DownloadManager.Builder(viewModel.mainActivity).apply {
                        apkUrl(version.url)
                        apkName("smpc" + System.currentTimeMillis() + ".apk")
                        smallIcon(R.mipmap.ic_launcher)//下载小图标
                        apkVersionCode(version.version)
                        apkVersionName(version.versionName)
                        apkSize("14.9MB")
                        apkDescription(version.remark.orEmpty())
                        // Only a forceFlag of exactly 1 makes the upgrade forced, and any other
                        // value, including 0, leaves it optional.
                        forcedUpgrade(version.forceFlag == 1)
                    }.build()?.download()
                }
            }

            is HttpResult.Error -> Unit
        }
    }
}
