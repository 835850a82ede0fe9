/*
 * Hands a payment token to the bank app through BankABCCaller when the device can use it, and
 * shows a toast otherwise.
 */
package com.zenberel.zhsc.smpc.viewmodel

import android.app.Activity
import com.example.caller.BankABCCaller
import com.zenberel.zhsc.smpc.App
import com.luck.picture.lib.utils.ToastUtils

/**
 * 启动农行掌银支付；未安装或版本不支持时提示。
 */
internal fun bankAbcPayAction(activity: Activity, tokenID: String) {
    if (BankABCCaller.isBankABCAvaiable(activity)) {
        // Passes this app's package and MainActivity class name, the "pay" action and tokenID.
        BankABCCaller.startBankABC(
            activity,
            "com.zenberel.zhsc.smpc",
            "com.zenberel.zhsc.smpc.MainActivity",
            "pay",
            tokenID
        )
    } else {
        ToastUtils.showToast(App.CONTEXT, "未安装农行掌银，或已安装农行掌银版本不支持")
    }
}
