/*
 * Checks TLS host names with the platform's default HttpsURLConnection verifier, so it accepts
 * exactly what that default accepts.
 */
package com.zenberel.zhsc.smpc.network

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class PlatformNameVerifier : HostnameVerifier {
    override fun verify(hostname: String, session: SSLSession): Boolean {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
