// Stand-in for the app's IM server (the one IMManager names), which cannot be had here: a relay on a
// free port of this machine speaking the plain line protocol of stubs/mobileimsdk (tab-separated,
// URL-encoded fields). It logs registered users in, relays messages between them (keeping those
// for users who are away until they log in) and kicks out a user's earlier session on a second login.
package stubs.imrelay

import java.io.PrintWriter
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class ImRelay {
    class Message(val from: String, val to: String, val typeu: Int, val content: String)

    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    val port get() = server.localPort

    /** User id to the password its login must carry. */
    val passwords = ConcurrentHashMap<String, String>()
    private val sessions = ConcurrentHashMap<String, PrintWriter>()
    private val waiting = ConcurrentHashMap<String, MutableList<Message>>()
    val relayed = CopyOnWriteArrayList<Message>()

    fun start() = apply {
        thread(isDaemon = true, name = "im-relay") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) { serve(socket) }
            }
        }
    }

    fun stop() = server.close()

    fun isOnline(userId: String) = sessions.containsKey(userId)

    /** The link to the user breaks, as when the network goes. */
    fun drop(userId: String) = sessions.remove(userId)?.close()

    /** Another user's part: a message from them to userId. */
    fun send(from: String, to: String, typeu: Int, content: String) = deliver(Message(from, to, typeu, content))

    private fun line(out: PrintWriter, vararg fields: Any) =
        synchronized(out) { out.println(fields.joinToString("\t") { URLEncoder.encode(it.toString(), "UTF-8") }) }

    private fun deliver(message: Message) {
        relayed.add(message)
        val out = sessions[message.to]
        if (out == null) waiting.getOrPut(message.to) { CopyOnWriteArrayList() }.add(message)
        else line(out, "msg", message.from, message.typeu, System.nanoTime(), message.content)
    }

    private fun serve(socket: Socket) {
        val out = PrintWriter(socket.getOutputStream(), true)
        var user: String? = null
        socket.getInputStream().bufferedReader().useLines { lines ->
            for (text in lines) {
                val f = text.split("\t").map { URLDecoder.decode(it, "UTF-8") }
                when (f[0]) {
                    "login" -> if (passwords[f[1]] != null && passwords[f[1]] == f[2]) {
                        user = f[1]
                        sessions.put(f[1], out)?.let { line(it, "kickout", 1, "logged in elsewhere") }
                        line(out, "login", 0)
                        waiting.remove(f[1])?.forEach { line(out, "msg", it.from, it.typeu, System.nanoTime(), it.content) }
                    } else line(out, "login", 1)
                    "msg" -> user?.let { deliver(Message(it, f[1], f[2].toInt(), f[4])) } ?: line(out, "error", 401, "not logged in")
                    "logout" -> break
                }
            }
        }
        user?.let { sessions.remove(it, out) }
        socket.close()
    }
}
