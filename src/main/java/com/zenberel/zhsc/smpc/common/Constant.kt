/*
 * Holds process-wide constants and mutable flags shared between screens; the flags go back to
 * their initial values whenever the process restarts.
 */
package com.zenberel.zhsc.smpc.common

object Constant {
    const val WX_APP_ID = "YOUR_WX_APP_ID"

    // Main tab shown when the Main screen is created
    var INDEX = 0

    // Set when a new H5 version is found, so web pages reload without cache
    var isHFiveRefresh = false

    var isRefreshHomeMenu = false

    var isFromLogin = false
}
