// Stand-in for MobileIMSDK (see stubs/mobileimsdk/Protocol.kt): where the IM server is.
package net.x52im.mobileimsdk.android.conf

object ConfigEntity {
    var serverIP: String = "127.0.0.1"
    var serverPort: Int = 8901
}
