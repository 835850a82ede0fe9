/*
 * Declares the callbacks for a bank payment's result and a single shared helper that hands a
 * payment token to the bank app launcher.
 */
package com.zenberel.zhsc.smpc.utils

import android.app.Activity
import com.zenberel.zhsc.smpc.viewmodel.bankAbcPayAction

interface ABCPayResultListener {
    fun onCancel()
    fun onSuccess()
    fun onFailure(message: Any?)
}

// Starts a payment in the bank's app; its result comes back to MainActivity as an intent
class ABCHelper private constructor() {

    fun pay(activity: Activity, tokenID: String, listener: ABCPayResultListener) {
        bankAbcPayAction(activity, tokenID)
    }

    companion object {
        /**
         * Created eagerly with the class, and the private constructor makes getInstance the only
         * way to reach it.
         */
        private val instance = ABCHelper()

        fun getInstance(): ABCHelper = instance
    }
}
