// Stand-in for MobileIMSDK (see stubs/mobileimsdk/Protocol.kt): the listeners the app implements.
package net.x52im.mobileimsdk.android.event

import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo

interface ChatBaseEvent {
    fun onLoginResponse(code: Int)
    fun onLinkClose(code: Int)
    fun onKickout(kickoutInfo: PKickoutInfo)
}

interface ChatMessageEvent {
    fun onRecieveMessage(fingerPrintOfProtocal: String, userid: String, dataContent: String, typeu: Int)
    fun onErrorResponse(errorCode: Int, errorMsg: String)
}
