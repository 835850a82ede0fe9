// Stand-in for MobileIMSDK (see stubs/mobileimsdk/Protocol.kt): the server's kick-out notice.
package net.x52im.mobileimsdk.server.protocal.s

class PKickoutInfo(val code: Int, val reason: String)
