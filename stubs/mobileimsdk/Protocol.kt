// Stand-in for MobileIMSDK's client (net.x52im.mobileimsdk), which is not served: only the members
// the app calls. It speaks a plain line protocol of its own with the relay in stubs/imrelay:
// each line is a command and its fields, tab-separated and URL-encoded.
package net.x52im.mobileimsdk.server.protocal.c

class PLoginInfo(val loginUserId: String, val loginToken: String)
