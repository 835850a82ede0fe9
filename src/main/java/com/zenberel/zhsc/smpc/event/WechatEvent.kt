/*
 * Sealed event types carrying a WeChat code, QR, login value or payment result.
 */
package com.zenberel.zhsc.smpc.event

sealed class WechatEvent {
    data class SetCode(var code: String) : WechatEvent()
    data class SetQr(var code: String) : WechatEvent()
    data class SetLogin(var code: String) : WechatEvent()
    data class SetPayStatus(var payStatus: Boolean) : WechatEvent()
}
