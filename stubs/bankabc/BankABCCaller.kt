// Stand-in for the bank's caller SDK (com.example.caller), which no registry here serves. The bank's
// app is not on this device: it reports not installed unless a test says otherwise, and records the
// start request it gets.
package com.example.caller

import android.content.Context

object BankABCCaller {
    // Only a test's own call sets this
    var installed = false

    var lastStart: List<String>? = null

    @JvmStatic
    fun isBankABCAvaiable(context: Context): Boolean = installed

    @JvmStatic
    fun startBankABC(context: Context, appId: String, callbackActivity: String, method: String, tokenId: String) {
        lastStart = listOf(appId, callbackActivity, method, tokenId)
    }
}
