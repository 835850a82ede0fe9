/*
 * Builds the account tab as one vertically scrolling Compose column: a gradient header with the
 * user's identity and two quick tiles, a six-entry menu grid, and a card of three web links, all
 * navigating through MainActions. MineNewFragment owns the shared pieces. It keeps the view
 * model's user state, starts a user fetch, and creates one dialog state that the header, the grid
 * and ShowDialog all receive. Taps in the header first check a stored token: an empty token routes
 * to login, and otherwise the certification status decides between showing the dialog and opening
 * a web page. User details are read from the MutableState passed down, so a new value from the
 * fetch recomposes the header.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.model.UserModel
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.vanpra.composematerialdialogs.MaterialDialogState
import com.vanpra.composematerialdialogs.rememberMaterialDialogState
import com.zenberel.zhsc.smpc.ui.theme.Black

@Composable
fun MineNewFragment(actions: MainActions, viewModel: MainViewModel) {
    // Remembered without keys, so the same MutableState object is kept across recompositions.
    // Reading its value further down subscribes those parts of the header to changes.
    val userModel = remember { viewModel.userModel }
    // Fetched once each time the screen is shown, not on every composition, which the fetched
    // user itself brings about.
    LaunchedEffect(Unit) { viewModel.getUser() }
    // One dialog state is shared by everything below. Taps in the header and grid call show() on
    // it, and ShowDialog, composed last in this column, renders the dialog.
    val dialogState = rememberMaterialDialogState()
    // The column scrolls as a whole, so the fixed-height sections below stack in order and may run
    // past the screen height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(Color(0xFFF8F8FB))
    ) {
        // The order of these calls is the visual order from top to bottom. ShowDialog comes last
        // so the dialog it draws is composed after the page content.
        MineHeaderAndBg(userModel, actions, viewModel, dialogState)
        MenusView(viewModel, actions, dialogState)
        OtherMenuView(actions)

        ShowDialog(dialogState, actions)
    }
}

@Composable
fun OtherMenuView(actions: MainActions) {
    // The padding before background gives the card its outer margin, and the padding after it
    // gives the inner spacing. Of the 264dp height, 32dp is outer margin and 24dp is inner
    // padding, leaving 208dp. The three rows take 56dp each (a 40dp image plus 8dp padding on each
    // side) and two 10dp spacers, 188dp in all, so they fit.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(264.dp)
            .padding(
                start = 15.dp,
                top = 12.dp,
                end = 15.dp,
                bottom = 20.dp
            )
            .background(
                Color.White,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(12.dp),
    ) {
        // Unlike the header tiles, none of these three rows checks the token; each tap opens its
        // web page directly.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    actions.gotoWebView("https://portal.example/scxeH5/chatList")
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_mine_msg),
                contentDescription = null,
                modifier = Modifier
                    .padding(8.dp)
                    .size(40.dp)
            )
            // weight(1f) makes the label take all remaining width, which pushes the chevron to the
            // right edge of the row.
            Text(
                "消息中心", color = Black,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp), fontSize = 14.sp
            )
            Icon(
                Icons.Default.ChevronRight,
                contentDescription = null,
                tint = Color(0xFF969799)
            )
        }
        Spacer(Modifier.height(10.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    actions.gotoWebView("https://portal.example/scxeH5/help")
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_mine_ques),
                contentDescription = null,
                modifier = Modifier
                    .padding(8.dp)
                    .size(40.dp)
            )
            Text(
                "问题帮助", color = Black,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp), fontSize = 14.sp
            )
            Icon(
                Icons.Default.ChevronRight,
                contentDescription = null,
                tint = Color(0xFF969799)
            )
        }
        Spacer(Modifier.height(10.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    actions.gotoWebView("https://portal.example/scxeH5/contact")
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_mine_us),
                contentDescription = null,
                modifier = Modifier
                    .padding(8.dp)
                    .size(40.dp)
            )
            Text(
                "联系我们", color = Black,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp), fontSize = 14.sp
            )
            Icon(
                Icons.Default.ChevronRight,
                contentDescription = null,
                tint = Color(0xFF969799)
            )
        }
    }
}

@Composable
fun MenusView(
    viewModel: MainViewModel,
    actions: MainActions,
    dialogState: MaterialDialogState
) {
    // The list is rebuilt on every composition and is not remembered. Entry order fixes grid
    // position: with three fixed columns, the six entries fill two rows left to right.
    val list = mutableListOf<MenuInfo>(
        MenuInfo(R.drawable.ic_mine_menu_1, "rerentOrder", "续租订单"),
        MenuInfo(R.drawable.ic_mine_menu_2, "expenseRecord", "缴费记录"),
        MenuInfo(R.drawable.ic_mine_menu_3, "propertyService", "物业服务"),
        MenuInfo(R.drawable.ic_mine_menu_4, "ticket", "电子发票"),
        MenuInfo(R.drawable.ic_mine_menu_5, "myContract", "我的合同"),
        MenuInfo(R.drawable.ic_mine_menu_6, "electricInsurance", "电子保单"),
    )
    // The fixed 176dp height minus 36dp of vertical inner padding leaves 140dp for the two grid
    // rows. Because the grid fills that height, it does not need to scroll inside the outer
    // scroll.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(176.dp)
            .padding(
                start = 15.dp,
                end = 15.dp
            )
            .background(
                Color.White,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(
                start = 12.dp,
                top = 18.dp,
                end = 12.dp,
                bottom = 18.dp
            )
    ) {
        // A lazy grid needs a bounded height inside the vertically scrolling parent, which the
        // fixed-height column above provides.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxHeight(),
            horizontalArrangement = Arrangement.SpaceAround
        ) {
            // The index is passed on with the list, so MenusItemContent can tell entries apart by
            // position.
            items(list.size) { index ->
                with(MenusItemContent(list, this@Column, actions, viewModel, dialogState)) { invoke(index) }

            }
        }
    }
}

@Composable
fun MineHeaderAndBg(
    userModel: MutableState<UserModel>,
    actions: MainActions,
    viewModel: MainViewModel,
    dialogState: MaterialDialogState
) {
    // A Box stacks its children, so the gradient strip below is drawn first and the content box is
    // laid over it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // This is a decorative 156dp strip behind the top of the header. The header content is
        // taller than the strip and extends past its bottom.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(156.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color(0xFF1C45EB),
                            Color(0xFF3292F7),
                            Color(0xD62E86F5),
                            Color(0x8C2667F0),
                            Color(0x001C45EB)
                        )
                    )
                )
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 15.dp,
                    top = 18.dp,
                    end = 15.dp,
                    bottom = 12.dp
                )
        ) {
            Column {
                // This Box lets the settings button be aligned to the top end, on top of the
                // identity row, rather than placed beside it.
                Box {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp, bottom = 24.dp)
                            .clickable {
                                // A tap with no token goes to login. With a token, only certStatus
                                // "0" shows the dialog; any other status makes the tap do nothing.
                                val token = DataStoreUtils.getSyncData("token", "")
                                if (token.isEmpty()) {
                                    actions.gotoLogin()
                                } else {
                                    if (viewModel.userModel.value.imUserApp.certStatus == "0") {
                                        //弹窗
                                        dialogState.show()
                                    }
                                }
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_mine_1),
                            contentDescription = null,
                            modifier = Modifier.size(60.dp)
                        )
                        Column(
                            modifier = Modifier.padding(start = 12.dp)
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // The token is read again at each point where it matters, both
                                // while composing and inside click handlers. Each branch therefore
                                // acts on the value current when that code runs.
                                val token = DataStoreUtils.getSyncData("token", "")
                                // With a token, the user's name is shown, or an empty string when
                                // it is null. Without a token, the fixed prompt text is shown
                                // instead, whatever the user model holds.
                                val name = if (token.isNotEmpty()) {
                                    userModel.value.imUserApp.name ?: ""
                                } else {
                                    "点击登录"
                                }

                                Text(
                                    text = name,
                                    color = Color.White,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                // Status "1" shows the badge in full white, "0" shows the other
                                // badge with faded text, and any other value shows no badge. The
                                // badge check does not look at the token.
                                if (userModel.value.imUserApp.certStatus == "1") {
                                    // The 8dp start padding sits inside the fixed 57dp width and
                                    // before the background, so it separates the badge from the
                                    // name without enlarging the badge.
                                    Row(
                                        modifier = Modifier
                                            .size(57.dp, 15.dp)
                                            .padding(start = 8.dp)
                                            .background(
                                                Black.copy(alpha = 0.2f),
                                                shape = RoundedCornerShape(15.dp)
                                            ),
                                        horizontalArrangement = Arrangement.Center,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {

                                        Image(
                                            painter = painterResource(id = R.drawable.ic_my_medal),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .size(9.dp, 9.dp)
                                                .padding(end = 4.dp)
                                        )
                                        Text(
                                            text = "实名认证",
                                            color = Color.White,
                                            fontSize = 7.sp,
                                            textAlign = TextAlign.Center
                                        )

                                    }
                                } else if (userModel.value.imUserApp.certStatus == "0") {
                                    Row(
                                        modifier = Modifier
                                            .size(57.dp, 15.dp)
                                            .padding(start = 8.dp)
                                            .background(
                                                Black.copy(alpha = 0.2f),
                                                shape = RoundedCornerShape(15.dp)
                                            ),
                                        horizontalArrangement = Arrangement.Center,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Image(
                                            painter = painterResource(id = R.drawable.ic_my_medal),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .size(9.dp, 9.dp)
                                                .padding(end = 4.dp)
                                        )
                                        Text(
                                            text = "未实名认证",
                                            color = Color.White.copy(alpha = 0.4f),
                                            fontSize = 7.sp,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }
                            }
                            // The phone line appears only with a token. A missing mobile becomes
                            // an empty string, so the label still shows with nothing after it.
                            val token = DataStoreUtils.getSyncData("token", "")
                            if (token.isNotEmpty()) {
                                var mobile = userModel.value.imUserApp.mobile ?: ""
                                // Only 11-character numbers are masked. replaceRange(3, 7, ...)
                                // replaces the characters at indices 3 to 6, so "abcdefghijk"
                                // becomes "abc****hijk". Any other length is shown in full.
                                if (mobile.length == 11) {
                                    mobile = mobile.replaceRange(3, 7, "****")
                                }
                                Text(
                                    "电话：$mobile",
                                    Modifier.padding(top = 8.dp),
                                    color = Color.White,
                                    fontSize = 12.sp
                                )
                            }
                        }
                    }
                    val token = DataStoreUtils.getSyncData("token", "")
                    // The settings button is composed only while a token exists. Its click handler
                    // still checks again and routes to login if the token has become empty by the
                    // time of the tap.
                    if (token.isNotEmpty()) {
                        IconButton(
                            onClick = {
                                val token = DataStoreUtils.getSyncData("token", "")
                                if (token.isEmpty()) {
                                    actions.gotoLogin()
                                } else {
                                    actions.gotoWebView("https://portal.example/scxeH5/settingContent")
                                }
                            },
                            content = {
                                Icon(Icons.Default.Settings, contentDescription = null)
                            },
                            modifier = Modifier.align(Alignment.TopEnd)
                        )
                    }

                }


                // Each tile takes weight(1f), so both get half the width. Their 4dp end and start
                // paddings add up to an 8dp gap between them.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(72.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The padding comes before the background, so the 4dp gap stays outside the
                    // white rounded tile. The clickable area still covers the padding.
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .weight(1f)
                            .padding(end = 4.dp)
                            .background(Color.White, RoundedCornerShape(4.dp))
                            .clickable {
                                // This tile asks only for a token: with one, it opens the
                                // collection list, and without one, it goes to login.
                                val token = DataStoreUtils.getSyncData("token", "")
                                if (token.isEmpty()) {
                                    actions.gotoLogin()
                                } else {
                                    actions.gotoWebView("https://portal.example/scxeH5/collectList")
                                }
                            },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_mine_save),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .size(40.dp)
                        )
                        Text("收藏", color = Black, fontSize = 18.sp)
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .weight(1f)
                            .padding(start = 4.dp)
                            .background(Color.White, RoundedCornerShape(4.dp))
                            .clickable {
                                // This tile adds a certification gate after the token check.
                                // Status "0" shows the shared dialog, and every other status
                                // value, including "1" or an unexpected one, opens store
                                // management.
                                val token = DataStoreUtils.getSyncData("token", "")
                                if (token.isEmpty()) {
                                    actions.gotoLogin()
                                } else {
                                    if (viewModel.userModel.value.imUserApp.certStatus == "0") {
                                        //弹窗
                                        dialogState.show()
                                    } else {
                                        actions.gotoWebView("https://portal.example/scxeH5/storeManagement")
                                    }
                                }
                            },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_mine_manage),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .size(40.dp)
                        )
                        // The two tile labels use 18sp, larger than the 14sp labels in the link
                        // card below.
                        Text("店铺管理", color = Black, fontSize = 18.sp)
                    }
                }
            }
        }
    }
}
