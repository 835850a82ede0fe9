/*
 * Handles a version check that the user sees: a newer version code starts an update download
 * through DownloadManager, and otherwise a toast says the app is current or shows the error
 * message.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.azhon.appupdate.manager.DownloadManager
import com.zenberel.zhsc.smpc.BuildConfig
import com.zenberel.zhsc.smpc.App
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.model.VersionModel
import com.zenberel.zhsc.smpc.network.HttpResult
import com.luck.picture.lib.utils.ToastUtils

internal class VersionForToastResultHandler(private val viewModel: MainViewModel) {

    fun handle(result: HttpResult<VersionModel>) {
        when (result) {
            is HttpResult.Success -> {
                val version = result.result
                // Compares integer version codes: a server code of 12 against an installed 11
                // starts the download, while equal codes show the up-to-date toast.
                if (version.version > BuildConfig.VERSION_CODE) {
                    DownloadManager.Builder(viewModel.mainActivity).apply {
                        apkUrl(version.url)
                        // The timestamp gives each download a distinct file name.
                        apkName("smpc" + System.currentTimeMillis() + ".apk")
                        smallIcon(R.mipmap.ic_launcher)//下载小图标
                        apkVersionCode(version.version)
                        apkVersionName(version.versionName)
                        apkSize("14.9MB")
                        apkDescription(version.remark.orEmpty())
                        forcedUpgrade(version.forceFlag == 1)
                    }.build()?.download()
                } else {
                    ToastUtils.showToast(App.CONTEXT, "已是最新版本")
                }
            }

            is HttpResult.Error -> ToastUtils.showToast(App.CONTEXT, result.exception.message.orEmpty())
        }
    }
}
