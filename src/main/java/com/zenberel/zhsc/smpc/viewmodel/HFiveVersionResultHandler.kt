/*
 * Compares the version the server reports with the one stored under "hfive_version" and, when they
 * differ, raises Constant.isHFiveRefresh and saves the new value, so the next check with the same
 * version changes nothing.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.model.HFiveVersionModel
import com.zenberel.zhsc.smpc.network.HttpResult
import com.zenberel.zhsc.smpc.utils.DataStoreUtils

internal class HFiveVersionResultHandler {

    fun handle(result: HttpResult<HFiveVersionModel>) {
        when (result) {
            is HttpResult.Success -> {
                val resultVersion = result.result.version.orEmpty()
                // The flag is only ever set to true here, never cleared, so it stays raised until
                // other code resets it.
                if (resultVersion != DataStoreUtils.getSyncData("hfive_version", "")) {
                    Constant.isHFiveRefresh = true
                    DataStoreUtils.putSyncData("hfive_version", resultVersion)
                }
            }

            is HttpResult.Error -> Unit
        }
    }
}
