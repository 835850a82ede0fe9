/*
 * Tests the in-app chat from end to end. Each test logs a user in with the backend, opens the chat
 * list web page from Mine and calls the page's bridge methods directly, as the page script would.
 * The relay acts as the IM server. It holds account passwords, reports who is online, records what
 * it relays, and can push messages or cut a link. Results are read from the script calls the app
 * makes back into the page and from the local message store. close logs out and removes relay
 * accounts, so every test starts unregistered.
 */
package com.zenberel.zhsc.smpc

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zenberel.zhsc.smpc.im.IMManager
import com.zenberel.zhsc.smpc.im.db.IMDatabase
import com.zenberel.zhsc.smpc.im.db.IMMessage
import com.zenberel.zhsc.smpc.ui.screens.JsInterface
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import java.io.PrintWriter
import java.math.BigInteger
import java.net.Socket
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class IMChatTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * JUnit builds a new instance for each test method, so each test gets this fresh start.
     */
    private val server = Backend.freshStart()
    private val relay = Backend.relay
    private val app = AppDriver(compose)
    private val me = "13800005678"
    private val seller = "13900001111"

    @After
    fun close() {
        // Logging out first and waiting until the relay drops the user means no link from this
        // test is still open when the next test logs in.
        IMManager.doLogout()
        app.awaitUntil { !relay.isOnline(me) }
        app.close()
        // With the accounts removed, the first login in loginUsesThePasswordMadeFromTheUserId is
        // refused.
        relay.passwords.clear()
    }

    /**
     * BigInteger(1, …) reads the digest as a positive number, and toString(16) drops leading zero
     * digits. padStart puts those digits back: a digest starting with byte 0x0a would otherwise
     * give only 31 hex digits.
     */
    private fun md5(text: String) = BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())).toString(16).padStart(32, '0')

    /** The IM server's account for the user: its password made from the user id as the app makes it. */
    private fun register(userId: String) {
        // For 13800005678, the first three and last five digits give 13805678. That string is
        // hashed, then the middle 000 is appended and the result is hashed again. An id shorter
        // than eight characters makes substring throw, and an eight-character id has an empty
        // middle.
        relay.passwords[userId] = md5(md5(userId.take(3) + userId.takeLast(5)) + userId.substring(3, userId.length - 5))
    }

    /**
     * Any matching call since the page opened counts, not just a new one.
     */
    private fun awaitPageCall(call: String) = app.awaitUntil { call in app.pageCalls() }

    /**
     * runBlocking lets plain test code wait on the DAO's getAll.
     */
    private fun stored(): List<IMMessage> = runBlocking { IMDatabase.getDatabase(ApplicationProvider.getApplicationContext()).chatMsgDao().getAll() }

    /** Logs in, opens the chat list from Mine and hands back its page bridge. */
    private fun openChatList(): JsInterface {
        // A fresh install's message store
        thread { IMDatabase.getDatabase(ApplicationProvider.getApplicationContext()).clearAllTables() }.join()
        // The session exists before start, so the app opens already logged in.
        Backend.logIn(me)
        app.start().awaitText("市场服务")
        // The user's id comes with his details
        app.awaitUntil { DataStoreUtils.getSyncData("userId", "") == me }
        // onLast picks the bottom-bar 我的 when that text appears more than once. 消息中心 is scrolled
        // into view before it is clicked.
        compose.onAllNodesWithText("我的").onLast().performClick()
        compose.onAllNodesWithText("消息中心").onFirst().performScrollTo().performClick()
        // The chat list is a web page. bridge returns the JsInterface attached to it, whose
        // methods the tests call in place of the page script.
        app.awaitUrl("https://portal.example/scxeH5/chatList")
        return app.bridge()
    }

    /** Does what the page does and waits for the page to get this call once more. */
    private fun awaitAnother(call: String, action: () -> Unit) {
        // Counting first matters because login and send statuses repeat the same text. If
        // msgSendStatus 1 was seen twice before, the wait ends only at the third, and a call that
        // arrives while action runs still counts.
        val before = app.pageCalls().count { it == call }
        action()
        app.awaitUntil { app.pageCalls().count { it == call } > before }
    }

    /**
     * Login succeeds only for a user registered on the relay, and the page is then told
     * loginStatus 1.
     */
    private fun logIn(bridge: JsInterface) = awaitAnother("javascript:imChatResult({\"loginStatus\":\"1\" })") { bridge.imChatLogin() }

    @Test
    fun loginUsesThePasswordMadeFromTheUserId() {
        val bridge = openChatList()
        // Not yet known to the IM server: refused
        bridge.imChatLogin()
        // A refused login produces two calls: a type 1 tip carrying the server code, then
        // loginStatus 0.
        awaitPageCall("javascript:imChatResult({\"type\":\"1\",\"tips\":\"IM服务器登录/连接失败,code=1\" })")
        awaitPageCall("javascript:imChatResult({\"loginStatus\":\"0\" })")
        // Registering and retrying on the same bridge must now succeed, which shows the app
        // derives the password the way register does.
        register(me)
        logIn(bridge)
        assertTrue(relay.isOnline(me))
    }

    private fun send(message: () -> Unit) = awaitAnother("javascript:imChatResult({\"msgSendStatus\":\"1\" })", message)

    @Test
    fun sentTextAndImagesReachTheSellerAndAreStored() {
        register(me)
        val bridge = openChatList()
        logIn(bridge)
        // Earlier relayed traffic is skipped by position, so only this test's four messages are
        // compared.
        val relayed = relay.relayed.size
        send { bridge.imChatSendMsg("""{"toUserId":"$seller","content":"有货吗[SHOPID]S001","msgType":"Text"}""") }
        send { bridge.imChatSendMsg("""{"toUserId":"$seller","content":"https://img.example/a.jpg[SHOPID]S001","msgType":"Image"}""") }
        // The next is sent before the last one's status comes
        send {
            // This two-argument overload takes bare text and the recipient, with no message type
            // and no shop suffix.
            bridge.imChatSendMsg("还在吗", seller)
            bridge.imChatSendMsg("""{"toUserId":"$seller","content":"在吗[SHOPID]S002","msgType":"Text"}""")
        }
        // The second message of the last block has no status wait of its own, so this wait for
        // four relayed messages covers it.
        app.awaitUntil { relay.relayed.size == relayed + 4 }
        // Relayed content keeps its [SHOPID] suffix. Text messages go out as type 0 and the image
        // as type 1.
        assertEquals(
            listOf(Triple(seller, 0, "有货吗[SHOPID]S001"), Triple(seller, 1, "https://img.example/a.jpg[SHOPID]S001"), Triple(seller, 0, "还在吗"), Triple(seller, 0, "在吗[SHOPID]S002")),
            relay.relayed.drop(relayed).map { Triple(it.to, it.typeu, it.content) }
        )
        // Each row stores the peer in userId and the current user in uniqId, with self 1 for sent
        // messages. The bare-text overload is stored with msgType text in lower case and takes
        // S001 from the message before it. Rows are compared as sets because their order is not
        // checked.
        app.awaitUntil { stored().size == 4 }
        // Each without its shop part, in the shop last named when it was sent
        assertEquals(
            setOf(listOf("有货吗", "Text", "S001"), listOf("https://img.example/a.jpg", "Image", "S001"), listOf("还在吗", "text", "S001"), listOf("在吗", "Text", "S002"))
                .map { listOf(seller, me, it[0], it[1], 1, it[2]) }.toSet(),
            stored().map { listOf(it.userId, it.uniqId, it.content, it.msgType, it.self, it.shopId) }.toSet()
        )
    }

    @Test
    fun messagesFromTheSellerReachThePageAndAreStoredReadWhenHisChatIsOpen() {
        register(me)
        val bridge = openChatList()
        logIn(bridge)
        // This arrives with a shop suffix while no chat is open.
        relay.send(seller, me, 0, "在的[SHOPID]S001")
        app.awaitUntil { app.pageCalls().any { it.contains("\"formContent\":\"在的\"") } }
        // last picks the newest page call that carries a formContent field.
        val shown = app.pageCalls().last { it.contains("formContent") }
        // The page gets the content without its suffix and the shop as its own field. readStatus
        // is 0 because the seller's chat is not open.
        assertTrue(shown, shown.startsWith("javascript:imChatResult({\"fromUserId\":\"$seller\",\"formContent\":\"在的\",\"msgType\":\"Text\""))
        assertTrue(shown, shown.endsWith("\"shopId\":\"S001\",\"readStatus\":\"0\"})"))
        // Once the seller's chat is marked open, his next message is stored as read, readStatus 1.
        // Incoming rows have self 0.
        bridge.currentChatUserId("""{"currentChatUserId":"$seller"}""")
        relay.send(seller, me, 1, "https://img.example/b.jpg")
        app.awaitUntil { stored().size == 2 }
        // In the shop it names, else in the shop last opened, none here
        assertEquals(setOf(listOf("Image", "1", 0, ""), listOf("Text", "0", 0, "S001")), stored().map { listOf(it.msgType, it.readStatus, it.self, it.shopId) }.toSet())
    }

    @Test
    fun historyAndUnreadCountsComeFromTheStore() {
        register(me)
        val bridge = openChatList()
        logIn(bridge)
        // yyyyMMdd is the date form getChatHistory is given here, and today covers the messages
        // about to arrive.
        val today = SimpleDateFormat("yyyyMMdd").format(Date())
        // Another chat is open
        bridge.currentChatUserId("""{"currentChatUserId":"13700000000"}""")
        // Opening the shop's chat sets the shop that incoming messages belong to
        bridge.getChatHistory("""{"toUserId":"$seller","date":"$today","shopId":"S001"}""")
        // The store was cleared, so the first history is an empty array.
        awaitPageCall("javascript:imChatHistoryResult([])")
        // Both messages arrive while another user's chat is open, so both are stored unread under
        // S001.
        relay.send(seller, me, 0, "一")
        relay.send(seller, me, 0, "二")
        app.awaitUntil { stored().size == 2 }
        bridge.getChatHistory("""{"toUserId":"$seller","date":"$today","shopId":"S001"}""")
        app.awaitUntil { app.pageCalls().any { it.startsWith("javascript:imChatHistoryResult([{") } }
        val history = app.pageCalls().last { it.startsWith("javascript:imChatHistoryResult([{") }
        assertTrue(history, history.contains("\"content\":\"一\"") && history.contains("\"content\":\"二\""))
        // Another shop's history is empty
        val calls = app.pageCalls().size
        // calls is taken just before this request, so the last page call is its reply.
        bridge.getChatHistory("""{"toUserId":"$seller","date":"$today","shopId":"S002"}""")
        app.awaitUntil { app.pageCalls().size > calls }
        assertEquals("javascript:imChatHistoryResult([])", app.pageCalls().last())
        // Counts come back in the order of shopIds. Each is a one-key object with the count as a
        // string.
        bridge.unReadMsgCount("""{"toUserId":"$seller","shopIds":["S001","S002"]}""")
        awaitPageCall("javascript:imChatUnReadMsgResult([{\"S001\":\"2\"},{\"S002\":\"0\"}])")
    }

    @Test
    fun aLostLinkAndAKickOutShowTheirTips() {
        register(me)
        val bridge = openChatList()
        logIn(bridge)
        // The same account logs in on another device
        Socket("127.0.0.1", relay.port).use { other ->
            PrintWriter(other.getOutputStream(), true).println("login\t$me\t${relay.passwords[me]}")
            // The tip must arrive while the second connection is still open; use closes the socket
            // afterwards.
            awaitPageCall("javascript:imChatResult({\"type\":\"2\",\"tips\":\"账号已在其它地方登陆，当前会话已断开，请退出后重新登陆！\" })")
        }
        // Logging in again after being kicked out must still work.
        logIn(bridge)
        // When the relay cuts the link itself, the page gets a type 1 tip.
        relay.drop(me)
        awaitPageCall("javascript:imChatResult({\"type\":\"1\",\"tips\":\"连接断开\" })")
    }

    @Test
    fun leavingTheChatListLogsOut() {
        register(me)
        val bridge = openChatList()
        logIn(bridge)
        // Going back from the chat list returns to Mine, which 问题帮助 marks.
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.awaitText("问题帮助")
        app.awaitUntil { !relay.isOnline(me) }
        // And the page's own logout
        compose.onAllNodesWithText("消息中心").onFirst().performScrollTo().performClick()
        app.awaitUrl("https://portal.example/scxeH5/chatList")
        // again is taken from the reopened page, not from the first bridge.
        val again = app.bridge()
        logIn(again)
        // Logs out through the page's own bridge call instead of by leaving the page.
        again.doLogout()
        app.awaitUntil { !relay.isOnline(me) }
        assertFalse(relay.isOnline(me))
    }
}
