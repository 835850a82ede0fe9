/*
 * Reacts to WeChat events: SetLogin with code "noLogin", while the stored loginFlag is "1", resets
 * the flag to "0" and opens login. Every other event is ignored.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.event.WechatEvent
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.utils.DataStoreUtils

fun handleWechatEvent(event: WechatEvent, mainActions: MainActions) {
    when (event) {
        is WechatEvent.SetLogin -> {
            val loginFlag =
                DataStoreUtils.getSyncData<String>("loginFlag", "")
            if (event.code == "noLogin" && loginFlag == "1") {
                DataStoreUtils.putSyncData("loginFlag", "0")
                mainActions.gotoLogin.invoke()
            }
        }

        else -> {}
    }
}
