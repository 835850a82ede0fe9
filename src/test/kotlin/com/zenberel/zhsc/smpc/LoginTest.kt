/*
 * Tests the login screens reached from Mine: password login, SMS code login, WeChat authorisation
 * with a bound and an unbound union id, password reset and the agreement links. Each test drives
 * the Compose UI and checks the result against the backend's records: issued tokens, SMS codes
 * sent, WeChat bindings and the request log. Text fields are addressed by their position among
 * editable nodes. Refused forms are checked by their toast and by the token count staying at
 * tokensBefore.
 */
package com.zenberel.zhsc.smpc

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.wxapi.WXEntryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = Backend.freshStart()
    private val app = AppDriver(compose)
    /**
     * Read right after freshStart, so any token issued during the test raises the count.
     */
    private val tokensBefore = server.tokens.size

    @After
    fun close() {
        app.close()
    }

    /**
     * passwordMode switches from the SMS form shown first to the password form.
     */
    private fun openLogin(passwordMode: Boolean) {
        app.start().awaitText("市场服务")
        compose.onAllNodesWithText("我的").onLast().performClick()
        app.awaitText("点击登录")
        compose.onNodeWithText("点击登录").performClick()
        app.awaitText("账号密码登录")
        if (passwordMode) compose.onNodeWithText("账号密码登录").performClick()
    }

    /**
     * field is the position among editable nodes as onAllNodes returns them: 0 is the account or
     * phone, 1 the password or code. performTextInput appends to what the field already holds.
     */
    private fun type(field: Int, text: String) = compose.onAllNodes(hasSetTextAction())[field].performTextInput(text)
    /**
     * onNode needs exactly one match, so the form must hold a single toggleable, the agreement
     * box.
     */
    private fun agree() = compose.onNode(isToggleable()).performClick()
    /**
     * hasText matches the whole text by default, so labels such as 账号密码登录 and 微信登录 are not picked.
     */
    private fun login() = compose.onNode(hasText("登录") and hasClickAction()).performClick()

    private fun awaitMain() {
        app.awaitText("首页")
        // The stored token must be one the backend issued, not merely non-empty.
        assertTrue(server.tokens.containsKey(DataStoreUtils.getSyncData("token", "")))
    }

    @Test
    fun passwordLoginStoresTheTokenAndReturnsToMain() {
        openLogin(passwordMode = true)
        type(0, "13800005678")
        type(1, "pass1234")
        agree()
        login()
        awaitMain()
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        openLogin(passwordMode = true)
        type(0, "13800005678")
        type(1, "nope")
        agree()
        login()
        app.awaitToast("用户名或密码错误")
    }

    @Test
    fun unagreedOrIncompleteFormsAreRefusedWithoutSending() {
        openLogin(passwordMode = true)
        // The form checks in a fixed order: agreement first, then account, then password.
        login()
        app.awaitToast("请阅读并同意《用户协议》和《隐私政策》")
        agree()
        login()
        app.awaitToast("请输入账号")
        type(0, "13800005678")
        login()
        app.awaitToast("密码")
        assertEquals(tokensBefore, server.tokens.size)
    }

    @Test
    fun smsLoginWithTheIssuedCode() {
        openLogin(passwordMode = false)
        type(0, "13700001234")
        compose.onNodeWithText("获取验证码").performClick()
        // substring = false waits for the countdown label itself, which shows the code request
        // went through before the code is read.
        app.awaitText("60s", substring = false)
        val code = server.smsCodes.getValue("13700001234")
        type(1, code)
        agree()
        login()
        awaitMain()
    }

    @Test
    fun smsLoginChecksPhoneAndCode() {
        openLogin(passwordMode = false)
        agree()
        type(0, "1380000")
        login()
        app.awaitToast("手机号格式错误")
        // 1380000 has seven digits and is refused. Typing 5678 appends to give 13800005678, which
        // passes the format check and leaves only the code missing.
        type(0, "5678")
        login()
        app.awaitToast("请输入验证码")
        assertEquals(tokensBefore, server.tokens.size)
    }

    private fun weChatAnswers(code: String?, errCode: Int = 0) {
        val resp = SendAuth.Resp().apply { this.errCode = errCode; this.code = code }
        // WeChatHost.answer wraps the response in an intent for WXEntryActivity, which is then
        // launched directly.
        ActivityScenario.launch<WXEntryActivity>(WeChatHost.answer(WXEntryActivity::class.java, ConstantsAPI.COMMAND_SENDAUTH, resp))
    }

    /** The WeChat icon has no text: it is the clickable drawn just above 微信登录. */
    private fun tapWeChat() {
        // The label's bounds set the search area. The chosen clickable must end at or above the
        // label's top, and its centre must lie within the label's left and right edges. The last
        // such node in fetch order is taken.
        val label = compose.onNodeWithText("微信登录").fetchSemanticsNode().boundsInRoot
        val id = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .last { it.boundsInRoot.bottom <= label.top && it.boundsInRoot.center.x in label.left..label.right }.id
        // A node can be clicked only through a matcher, so the chosen node is matched again by its
        // semantics id.
        compose.onNode(SemanticsMatcher("icon") { it.id == id }).performClick()
    }

    @Test
    fun weChatLoginWithABoundUnionIdLogsIn() {
        // With the host installed, the app's auth request is captured, so a non-null lastRequest
        // shows the icon tap sent one.
        WeChatHost.install()
        server.wechatBindings["union-bound"] = "13800005678"
        openLogin(passwordMode = false)
        agree()
        tapWeChat()
        assertNotNull(WeChatHost.lastRequest())
        weChatAnswers(server.wechatCode("union-bound"))
        awaitMain()
    }

    @Test
    fun weChatLoginWithAnUnboundUnionIdOpensBindingThenBinds() {
        openLogin(passwordMode = false)
        // No tap is needed: the answer alone starts the flow. An unbound union id opens the
        // binding screen and saves unionid.
        weChatAnswers(server.wechatCode("union-new"))
        app.awaitText("绑定账号")
        assertEquals("union-new", DataStoreUtils.getSyncData("unionid", ""))
        // Sending with no phone typed is refused first.
        compose.onNodeWithText("发送验证码").performClick()
        app.awaitToast("请输入手机号")
        type(0, "13600002222")
        compose.onNodeWithText("发送验证码").performClick()
        app.awaitUntil { server.smsCodes.containsKey("13600002222") }
        app.awaitText("已发送至手机 13600002222")
        app.typeCode(server.smsCodes.getValue("13600002222"))
        awaitMain()
        assertEquals("13600002222", server.wechatBindings["union-new"])
    }

    @Test
    fun failedWeChatAnswerShowsLoginFailed() {
        openLogin(passwordMode = false)
        // A nonzero errCode with no code is treated as a failed login.
        weChatAnswers(null, errCode = -4)
        app.awaitToast("登录失败")
    }

    /** Asks for a reset code from the login screen and hands back the code sent. */
    private fun requestResetCode(): String {
        openLogin(passwordMode = true)
        compose.onNodeWithText("忘记密码").performClick()
        app.awaitText("找回密码")
        type(0, "13900001111")
        compose.onNodeWithText("发送验证码").performClick()
        app.awaitUntil { server.smsCodes.containsKey("13900001111") }
        app.awaitText("请输入验证码")
        return server.smsCodes.getValue("13900001111")
    }

    @Test
    fun codeBoxesCheckEachFullCodeOnceAndTakeTheKeyboardsDeletes() {
        val code = requestResetCode()
        // Requests sent before the first typed code are skipped, so only this test's code checks
        // are counted.
        val asked = server.requests.size
        // The keyboard commits a mistyped code and closes its composing in one batch: one check
        app.keyboard { it.beginBatchEdit(); it.commitText(code.dropLast(1) + (code.last() - '0' + 1) % 10, 1); it.finishComposingText(); it.endBatchEdit() }
        // The mistyped code replaces the last digit d with (d + 1) % 10, so 123459 becomes 123450.
        // The batch triggers a single sms-check, which is answered with this toast.
        app.awaitToast("验证码错误")
        // Its delete takes the last digit back, and two digits typed at once fill the last box
        app.keyboard { it.deleteSurroundingText(1, 0) }
        // The correct digit comes first in the two typed, so the full code is right despite the
        // extra 0.
        app.keyboard { it.commitText(code.last() + "0", 1) }
        app.awaitText("设置新密码")
        // Exactly two checks count: the wrong full code and the corrected one. The delete on its
        // own triggers none.
        assertEquals(2, server.requests.drop(asked).count { it.endsWith("login/forget/sms-check") })
    }

    @Test
    fun resetPasswordThenLogInWithTheNewOne() {
        app.typeCode(requestResetCode())
        app.awaitText("设置新密码")
        type(0, "new5678")
        type(1, "other")
        compose.onNodeWithText("完成").performClick()
        app.awaitToast("两次密码输入不一致")
        // performTextInput appends, so the second field is cleared before the matching password is
        // typed again.
        compose.onAllNodes(hasSetTextAction())[1].performTextClearance()
        type(1, "new5678")
        compose.onNodeWithText("完成").performClick()
        app.awaitToast("重置密码成功")
        // A successful reset returns to the login screen, where the new password is used.
        app.awaitText("账号密码登录")
        compose.onNodeWithText("账号密码登录").performClick()
        type(0, "13900001111")
        type(1, "new5678")
        agree()
        login()
        awaitMain()
    }

    @Test
    fun agreementLinksOpenTheirPages() {
        openLogin(passwordMode = false)
        // clickOnText clicks only the named span inside the agreement sentence.
        app.clickOnText("我已阅读并同意《用户协议》和《隐私政策》", "用户协议")
        app.awaitUrl("https://portal.example/scxeH5/userPolicy")
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.awaitText("账号密码登录")
        app.clickOnText("我已阅读并同意《用户协议》和《隐私政策》", "隐私政策")
        app.awaitUrl("https://portal.example/scxeH5/privacyPolicy")
    }
}
