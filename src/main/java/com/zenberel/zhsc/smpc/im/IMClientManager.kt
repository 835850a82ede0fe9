/*
 * Keeps one process-wide manager that links the IM SDK to the app's listeners. initMobileIMSDK
 * does nothing again until resetInitFlag clears the guard, and that reset is needed after release
 * for a later init to run.
 */
package com.zenberel.zhsc.smpc.im

import android.content.Context
import com.zenberel.zhsc.smpc.im.event.ChatBaseEventImpl
import com.zenberel.zhsc.smpc.im.event.ChatMessageEventImpl
import net.x52im.mobileimsdk.android.ClientCoreSDK

/**
 * Initialises the IM SDK once and hands it the app's event listeners.
 */
class IMClientManager private constructor(private val context: Context) {

    private var init = false

    val chatBaseListener = ChatBaseEventImpl()

    private val chatMessageListener = ChatMessageEventImpl()

    fun initMobileIMSDK() {
        if (init) return
        ClientCoreSDK.getInstance().init(context)
        ClientCoreSDK.getInstance().chatBaseEvent = chatBaseListener
        ClientCoreSDK.getInstance().chatMessageEvent = chatMessageListener
        // The flag is set last, so if init throws, the next call tries again.
        init = true
    }

    fun release() {
        ClientCoreSDK.getInstance().release()
    }

    fun resetInitFlag() {
        init = false
    }

    companion object {
        private var instance: IMClientManager? = null

        @Synchronized
        fun getInstance(context: Context) = instance ?: IMClientManager(context).also { instance = it }
    }
}
