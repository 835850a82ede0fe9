/*
 * Drives each payment and share route through the web page bridge, checking what leaves the app
 * and what reaches the page afterwards. Each test opens the news page through AppDriver and calls
 * a bridge method as the page's script would. It then watches the intents and provider queries
 * that WeChatHost records, or the BankABCCaller fields, and finally the javascript: URLs the
 * WebView was given. Tests that need WeChat call WeChatHost.install first; the others run without
 * it. close resets BankABCCaller's shared fields so the next test starts with no bank app and no
 * recorded start.
 */
package com.zenberel.zhsc.smpc

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import androidx.core.os.bundleOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.caller.BankABCCaller
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.wxapi.WXPayEntryActivity
import java.io.ByteArrayOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaymentTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = Backend.freshStart()
    private val app = AppDriver(compose)

    @After
    fun close() {
        app.close()
        BankABCCaller.installed = false
        BankABCCaller.lastStart = null
    }

    /**
     * Only the most recent page call is compared, so an earlier match does not end the wait; the
     * expected answer has to be the last URL loaded.
     */
    private fun awaitPageCall(call: String) = app.awaitUntil { app.pageCalls().lastOrNull() == call }

    /** WeChat's answer to a payment, delivered to the pay entry activity as WeChat starts it. */
    private fun payAnswer(errCode: Int) {
        // Launching the entry activity with the answer intent is how a payment result enters the
        // app; the tests expect -2 to become payFail and 0 to become paySuccess.
        ActivityScenario.launch<WXPayEntryActivity>(
            WeChatHost.answer(WXPayEntryActivity::class.java, ConstantsAPI.COMMAND_PAY_BY_WX, PayResp().also { it.errCode = errCode })
        )
    }

    /** The next message the app hands WeChat to share. */
    private fun sentMessage(): SendMessageToWX.Req {
        // lastRequest consumes the started activities on every poll, so the intent is kept in a
        // local once found instead of being asked for again.
        var request: Intent? = null
        app.awaitUntil { request = WeChatHost.lastRequest(); request != null }
        return SendMessageToWX.Req().apply { fromBundle(request!!.extras) }
    }

    private fun base64Image(width: Int, height: Int): String {
        // A solid-colour bitmap of the given size, encoded as a PNG data URL, the form the share
        // calls take from the page.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(0xffcc3333.toInt()) }
        val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        return "data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /**
     * Decodes the thumbnail bytes back into a bitmap and returns its width and height.
     */
    private fun thumbnailSize(req: SendMessageToWX.Req) =
        BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.size).let { it.width to it.height }

    @Test
    fun weChatPayIsSentAndWeChatsAnswersReachThePage() {
        WeChatHost.install()
        // The first argument, the order id O3, is not part of the pay request; it comes back only
        // in the page calls.
        app.openNewsPage().WXPay("O3", "wxapp", "partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "sign")
        // Polls until the last intent sent to WeChat reads back as a PayReq holding the other
        // seven page arguments; the fifth page argument becomes packageValue.
        app.awaitUntil { WeChatHost.lastRequest()?.let { request -> PayReq().apply { fromBundle(request.extras) } }?.let {
            listOf(it.appId, it.partnerId, it.prepayId, it.packageValue, it.nonceStr, it.timeStamp, it.sign) ==
                listOf("wxapp", "partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "sign")
        } == true }
        // A cancelled answer and then a successful one for the same order show that each answer
        // reaches the page separately.
        payAnswer(-2)
        awaitPageCall("javascript:payFail('O3')")
        payAnswer(0)
        awaitPageCall("javascript:paySuccess('O3')")
    }

    @Test
    fun miniProgramPayLaunchesTheMiniProgram() {
        WeChatHost.install()
        app.openNewsPage().WXMiniPay("gh_123", "pages/pay?id=7", 2)
        // The mini program launch goes out as a query to the provider that WeChatHost installed;
        // its first four arguments are the app id, the user name, the path and the type as a
        // string.
        app.awaitUntil { WeChatHost.queries.any { it.first.path == "/launchWXMiniprogram" } }
        val args = WeChatHost.queries.last { it.first.path == "/launchWXMiniprogram" }.second
        assertEquals(listOf(Constant.WX_APP_ID, "gh_123", "pages/pay?id=7", "2"), args.subList(0, 4))
    }

    @Test
    fun bankPayWithoutTheBankAppTellsTheUser() {
        // BankABCCaller.installed is left false, so the app shows the toast and never starts the
        // bank app.
        app.openNewsPage().backABCPay("O1", "T1")
        app.awaitToast("未安装农行掌银，或已安装农行掌银版本不支持")
        assertNull(BankABCCaller.lastStart)
    }

    @Test
    fun bankPayStartsTheBankAppAndItsReturnReachesThePageOnce() {
        BankABCCaller.installed = true
        app.openNewsPage().backABCPay("O2", "T2")
        app.awaitUntil { BankABCCaller.lastStart != null }
        // The start names the app's package and MainActivity as the place to return to, plus "pay"
        // and the token T2; the order id O2 is not sent.
        assertEquals(listOf("com.zenberel.zhsc.smpc", "com.zenberel.zhsc.smpc.MainActivity", "pay", "T2"), BankABCCaller.lastStart)
        // The bank's return is a parameter string; a return with STT=0000 must become paySuccess,
        // and the STT=9999 return below must become payFail.
        app.deliver(bundleOf("from_bankabc_param" to "a=1&STT=0000&b=2"))
        awaitPageCall("javascript:paySuccess('O2')")
        val calls = app.pageCalls().size
        // A later resume does not report it again
        app.deliver(Bundle())
        // waitForIdle lets the empty delivery be handled before counting again, so any extra page
        // call would show up in the size.
        compose.waitForIdle()
        assertEquals(calls, app.pageCalls().size)
        // A new return after that is still reported, this time as a failure for the same order.
        app.deliver(bundleOf("from_bankabc_param" to "STT=9999"))
        awaitPageCall("javascript:payFail('O2')")
    }

    @Test
    fun unionPayOpensTheBankPage() {
        // Union pay needs no other app: the test waits for the given URL to be loaded.
        app.openNewsPage().unionPay("O4", "https://bank.example/union")
        app.awaitUrl("https://bank.example/union")
    }

    @Test
    fun shareImageSendsItToAChatWithAThumbnail() {
        WeChatHost.install()
        // A 300x200 picture still produces a 120x120 thumbnail, so the thumbnail size does not
        // follow the picture's shape.
        app.openNewsPage().shareWXImage(base64Image(300, 200))
        val req = sentMessage()
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertTrue(req.message.mediaObject is WXImageObject)
        assertEquals(120 to 120, thumbnailSize(req))
        assertTrue(req.transaction.startsWith("img"))
    }

    @Test
    fun shareSendsWebPagesMiniProgramsAndImagesWhereThePageSays() {
        WeChatHost.install()
        val bridge = app.openNewsPage()
        // shareType 1 sends a web page to the timeline, with the URL, title and description taken
        // from the JSON.
        bridge.shareWX("""{"shareType":"1","shareUrl":"https://mall.example/h5/goods?id=G001","title":"春装上新","description":"女装市场"}""")
        var req = sentMessage()
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
        assertEquals("https://mall.example/h5/goods?id=G001", (req.message.mediaObject as WXWebpageObject).webpageUrl)
        assertEquals("春装上新" to "女装市场", req.message.title to req.message.description)
        // The app's icon is the thumbnail when the page gives no image
        assertEquals(120 to 120, thumbnailSize(req))

        // shareType 2 sends a mini program to a chat; shareUrl becomes its webpageUrl and the
        // miniProgramType string arrives as the integer miniprogramType.
        bridge.shareWX("""{"shareType":"2","shareUrl":"https://mall.example/h5","userName":"gh_123","path":"pages/shop?id=3","miniProgramType":"1","title":"店铺","imageBase64":"${base64Image(50, 50)}"}""")
        req = sentMessage()
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        val mini = req.message.mediaObject as WXMiniProgramObject
        // As the SDK hands them on: the user name marked as a mini program's, the page as a page
        assertEquals(listOf("gh_123@app", "pages/shop.html?id=3", "https://mall.example/h5"), listOf(mini.userName, mini.path, mini.webpageUrl))
        assertEquals(1, mini.miniprogramType)

        // shareType 0 sends the image itself.
        bridge.shareWX("""{"shareType":"0","shareUrl":"https://mall.example/h5","imageBase64":"${base64Image(80, 80)}"}""")
        assertTrue(sentMessage().message.mediaObject is WXImageObject)
        // No share type, nothing sent
        bridge.shareWX("""{"title":"x"}""")
        // waitForIdle lets the call run to completion, and sentMessage has already consumed the
        // earlier intents, so a null here means nothing was sent.
        compose.waitForIdle()
        assertNull(WeChatHost.lastRequest())
    }
}
