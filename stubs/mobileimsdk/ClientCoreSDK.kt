// Stand-in for MobileIMSDK (see stubs/mobileimsdk/Protocol.kt): holds the connection to the IM
// server and hands what arrives to the app's listeners on the main thread.
package net.x52im.mobileimsdk.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.Socket
import java.net.URLDecoder
import java.net.URLEncoder
import net.x52im.mobileimsdk.android.conf.ConfigEntity
import net.x52im.mobileimsdk.android.event.ChatBaseEvent
import net.x52im.mobileimsdk.android.event.ChatMessageEvent
import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo

class ClientCoreSDK private constructor() {
    companion object {
        private val instance = ClientCoreSDK()

        @JvmStatic
        fun getInstance() = instance
    }

    var chatBaseEvent: ChatBaseEvent? = null
    var chatMessageEvent: ChatMessageEvent? = null
    var isConnectedToServer = false
        private set
    private var socket: Socket? = null
    private var writer: PrintWriter? = null
    private val main = Handler(Looper.getMainLooper())

    /**
     * This does nothing here, whereas MobileIMSDK's init keeps the context and prepares the SDK
     * before it is used.
     */
    fun init(context: Context) {}

    /** Sends one command; 0 when it was written, -1 when there is no connection. */
    @Synchronized
    fun send(vararg fields: String): Int {
        if (fields[0] == "login" && !isConnectedToServer) connect()
        val out = writer ?: return -1
        out.println(fields.joinToString("\t") { URLEncoder.encode(it, "UTF-8") })
        return if (out.checkError()) -1 else 0
    }

    private fun connect() {
        val s = try {
            Socket(ConfigEntity.serverIP, ConfigEntity.serverPort)
        } catch (e: Exception) {
            return
        }
        socket = s
        writer = PrintWriter(s.getOutputStream(), true)
        isConnectedToServer = true
        Thread { read(s) }.start()
    }

    private fun read(s: Socket) {
        val reader = BufferedReader(InputStreamReader(s.getInputStream()))
        while (true) {
            val line = try { reader.readLine() } catch (e: Exception) { null } ?: break
            val f = line.split("\t").map { URLDecoder.decode(it, "UTF-8") }
            main.post {
                when (f[0]) {
                    "login" -> chatBaseEvent?.onLoginResponse(f[1].toInt())
                    "msg" -> chatMessageEvent?.onRecieveMessage(f[3], f[1], f[4], f[2].toInt())
                    "error" -> chatMessageEvent?.onErrorResponse(f[1].toInt(), f[2])
                    "kickout" -> chatBaseEvent?.onKickout(PKickoutInfo(f[1].toInt(), f[2]))
                }
            }
        }
        if (socket === s) {
            disconnect()
            main.post { chatBaseEvent?.onLinkClose(-1) }
        }
    }

    @Synchronized
    private fun disconnect() {
        isConnectedToServer = false
        writer = null
        socket?.close()
        socket = null
    }

    fun release() {
        val s = socket ?: return
        Thread { Thread.sleep(1000); if (socket === s) disconnect() }.start()
    }
}
