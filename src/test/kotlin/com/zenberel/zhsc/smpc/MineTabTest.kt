/*
 * Tests the Mine tab for a certified user, an uncertified user and a logged-out visitor. The
 * header shows the name, masked phone and certification badge. Each entry opens its web page, and
 * entries need a login. openMine logs in before start when given a phone, then waits for 问题帮助,
 * which marks Mine as shown. back returns there through the back dispatcher, so tests can visit
 * pages one after another.
 */
package com.zenberel.zhsc.smpc

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class MineTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = Backend.freshStart()
    private val app = AppDriver(compose)

    @After
    fun close() {
        app.close()
    }

    private fun openMine(phone: String? = null) {
        // A null phone leaves the app logged out.
        phone?.let(Backend::logIn)
        app.start().awaitText("市场服务")
        compose.onAllNodesWithText("我的").onLast().performClick()
        app.awaitText("问题帮助")
    }

    /**
     * Scrolls the first node with the text into view before clicking it.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text).onFirst().performScrollTo().performClick()

    private fun back() {
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.awaitText("问题帮助")
    }

    @Test
    fun showsTheUsersNameMaskedPhoneAndBadge() {
        openMine("13800005678")
        app.awaitText("张三")
        // Only the first three and last four digits show, so 13800005678 becomes 138****5678.
        app.awaitText("电话：138****5678")
        app.awaitText("实名认证")
    }

    @Test
    fun withoutATokenOffersLogin() {
        openMine()
        click("点击登录")
        app.awaitText("账号密码登录")
    }

    @Test
    fun uncertifiedUserIsAskedToConfirmHisId() {
        openMine("13900001111")
        app.awaitText("未实名认证")
        // For an uncertified user, tapping the name asks a yes or no question before opening the
        // id confirm page.
        click("李四")
        app.awaitText("是")
        compose.onNodeWithText("是").performClick()
        app.awaitUrl("https://mall.example/scxeH5/idConfirm")
        back()
        // Shop management and the checked service items ask the same
        click("店铺管理")
        app.awaitText("是")
    }

    @Test
    fun entriesOpenTheirPages() {
        openMine("13800005678")
        app.awaitText("张三")
        val pages = listOf(
            "收藏" to "collectList", "店铺管理" to "storeManagement", "续租订单" to "rerentOrder",
            "缴费记录" to "expenseRecord", "物业服务" to "propertyService", "电子发票" to "ticket",
            "我的合同" to "myContract", "电子保单" to "electricInsurance", "消息中心" to "chatList",
            "问题帮助" to "help", "联系我们" to "contact"
        )
        // back waits for Mine between entries, so the next click finds its label.
        pages.forEach { (entry, page) ->
            click(entry)
            app.awaitUrl("https://portal.example/scxeH5/$page")
            back()
        }
        // The settings control has no text. It is found as the single clickable node with the
        // Button role.
        compose.onNode(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()
        app.awaitUrl("https://portal.example/scxeH5/settingContent")
    }

    @Test
    fun entriesNeedALogin() {
        openMine()
        // Logged out, an entry leads to the password login screen instead of its page.
        click("收藏")
        app.awaitText("账号密码登录")
    }
}
