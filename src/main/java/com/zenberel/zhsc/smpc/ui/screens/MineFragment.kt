/*
 * Builds the personal account screen as one scrollable Compose layout: a colored header band, a
 * profile card, a card of account services and a card of help links. Login state is decided at
 * every check by reading the stored "token" value synchronously through DataStoreUtils, and an
 * empty string counts as logged out. The user shown comes from the view model's userModel, which
 * getUser refreshes when the screen enters composition. Each tap leads to one of three outcomes:
 * the login screen, a real-name prompt driven by one remembered dialog state, or a page opened
 * through MainActions.gotoWebView. The services card also checks certStatus, so those pages open
 * only for a user whose status is "1".
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.ui.theme.MainColor
import com.zenberel.zhsc.smpc.ui.theme.WarningColor
import com.zenberel.zhsc.smpc.ui.theme.White
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.vanpra.composematerialdialogs.MaterialDialog
import com.vanpra.composematerialdialogs.rememberMaterialDialogState

/**
 * 我的
 */
@Composable
fun MineFragment(
    actions: MainActions,
    viewModel: MainViewModel,
) {
    // The composed name, badge and phone read this remembered holder, while the click handlers
    // read viewModel.userModel.value at tap time, so they test the certification status current
    // when the tap happens.
    val userModel = remember { viewModel.userModel }
    // Fetched once each time the screen is shown, not on every composition, which the fetched
    // user itself brings about.
    LaunchedEffect(Unit) { viewModel.getUser() }
    // One dialog state is shared by the profile card and all five service rows, so any of them
    // opens the same real-name prompt, which is declared at the end of the Column.
    val dialogState = rememberMaterialDialogState()

    // Children of a Box stack in order, so the 140dp band below is drawn first and the Column is
    // laid over it, putting the logo row and the top of the profile card on the colored band.
    Box(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Box(
            Modifier.fillMaxWidth().height(140.dp).background(MainColor)
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center
        ) {
            // SpaceBetween pushes the logo to the start and the settings button to the end; when
            // no token is stored, only the logo remains.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_logo),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 20.dp, top = 15.dp)
                )
                // The settings button exists only while a non-empty token is stored, so a
                // logged-out screen shows no settings entry at all.
                if(DataStoreUtils.getSyncData("token", "").isNotEmpty()) {
                    // The token is read again at tap time rather than reusing the check above:
                    // with a token the settings page opens in the web view, otherwise the login
                    // screen.
                    IconButton(onClick = {
                        if ((DataStoreUtils.getSyncData("token", "")).isEmpty())
                            actions.gotoLogin()
                        else
                            actions.gotoWebView("https://portal.example/h5/settingContent")
                    }) {
                        // The icon is tinted white so it shows against the MainColor band behind
                        // the top row.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_my_setting),
                            contentDescription = "Localized description",
                            tint = White
                        )
                    }
                }
            }

            // The whole inner row of the profile card is one tap target, and its handler runs the
            // login and certification gate before anything else.
            Card(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp),
                shape = RoundedCornerShape(10.dp),
                elevation = 2.dp,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().clickable {
                        // Logged out always leads to login, whatever certStatus holds. With a
                        // token, any certStatus other than "1", such as "0", shows the real-name
                        // dialog.
                        if ((DataStoreUtils.getSyncData("token", "")).isEmpty())
                            actions.gotoLogin()
                        else
                            // A verified user tapping the profile card stays here.
                            if(viewModel.userModel.value.imUserApp.certStatus != "1") {
                                // This only shows the prompt; the move to the verification page
                                // happens from the dialog's positive button.
                                dialogState.show()
                            }
                    }.padding(horizontal = 19.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The model is always the bundled default avatar drawable. The 108dp height
                    // minus 24dp top and bottom padding leaves a 60x60 area, which
                    // ContentScale.Crop fills by scaling the drawable and cutting off whatever
                    // overflows.
                    AsyncImage(
                        model = R.drawable.ic_avatar_default,
                        contentDescription = null,
                        modifier = Modifier.size(width = 60.dp, height = 108.dp)
                            .padding(top = 24.dp, bottom = 24.dp),
                        contentScale = ContentScale.Crop,
                    )

                    // fillMaxWidth inside the Row takes all the width left after the avatar, and
                    // the 15dp start padding keeps the text clear of the image.
                    Column(modifier = Modifier.fillMaxWidth().padding(start = 15.dp)) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // With no token, the name slot shows the tap-to-log-in prompt "点击登录"
                            // instead of a user name. With a token, a null name becomes an empty
                            // string, so only the medal and any badge remain visible.
                            val name = if((DataStoreUtils.getSyncData("token", "")).isEmpty()) "点击登录" else userModel.value.imUserApp.name ?: ""
                            Image(
                                painter = painterResource(id = R.drawable.ic_my_medal),
                                contentDescription = null,
                                modifier = Modifier.padding(end = 6.dp)
                            )
                            Text(
                                text = name,
                                modifier = Modifier.padding(end = 12.dp),
                                color = Color.Black,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            // The badge depends only on certStatus, not on the token. "1" gives
                            // the verified badge in MainColor, "0" gives the unverified badge in
                            // WarningColor, and any other value shows no badge.
                            if (userModel.value.imUserApp.certStatus == "1") {
                                // A CircleShape border around a row wider than it is tall draws as
                                // a pill-shaped outline around the icon and label.
                                Row(
                                    modifier = Modifier.border(
                                        1.dp,
                                        MainColor,
                                        CircleShape
                                    ),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_my_approve),
                                        contentDescription = null,
                                        modifier = Modifier.padding(2.dp)
                                    )
                                    Text(
                                        text = "实名认证",
                                        modifier = Modifier.padding(end = 4.dp),
                                        color = MainColor,
                                        fontSize = 12.sp,
                                    )
                                }
                            } else if (userModel.value.imUserApp.certStatus == "0") {
                                Row(
                                    modifier = Modifier.border(
                                        1.dp,
                                        WarningColor,
                                        CircleShape
                                    ),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_my_approve_no),
                                        contentDescription = null,
                                        modifier = Modifier.padding(2.dp)
                                    )
                                    Text(
                                        text = "未实名认证",
                                        modifier = Modifier.padding(end = 4.dp),
                                        color = WarningColor,
                                        fontSize = 12.sp,
                                    )
                                }

                            }

                        }
                        // The phone line and its 8dp gap appear only while a token is stored, so a
                        // logged-out card has a single text row.
                        if((DataStoreUtils.getSyncData("token", "")).isNotEmpty()) {
                            Spacer(modifier = Modifier.height(8.dp))
                            // A null mobile becomes an empty string, which is then shown as the
                            // label with no number after it.
                            var number = userModel.value.imUserApp.mobile ?: ""
                            // Mask the middle four digits of an 11-digit phone number
                            if (number.length == 11) {
                                // replaceRange(3, 7) replaces the characters at indices 3 to 6, so
                                // "12345678901" becomes "123****8901". A number of any other
                                // length, such as 10 or 12 digits, is shown unmasked.
                                number = number.replaceRange(3, 7, "****")
                            }
                            val tel = "电话：$number"
                            Text(
                                text = tel,
                                color = Color.Black,
                                fontSize = 12.sp,
                            )
                        }
                    }
                }
            }

            // The account services card has five rows that share one gate: login when no token is
            // stored, the row's page in the web view when certStatus is "1", and the real-name
            // dialog for any other status.
            Card(
                modifier = Modifier.fillMaxWidth().padding(start = 15.dp, top = 10.dp, end = 15.dp),
                shape = RoundedCornerShape(10.dp),
                elevation = 2.dp,
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // clickable is applied to the full-width row, so the icon, label, chevron and
                    // the padding between them all respond to taps.
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            if ((DataStoreUtils.getSyncData("token", "")).isEmpty())
                                actions.gotoLogin()
                            else
                                if(viewModel.userModel.value.imUserApp.certStatus == "1") {
                                    // Only a user whose status is "1" reaches the lease renewal
                                    // orders page. The status is read from the view model at tap
                                    // time, not from the composed value.
                                    actions.gotoWebView("https://portal.example/h5/rerentOrder")
                                }else{
                                    // A logged-in user whose status is not "1" is sent to the
                                    // shared prompt instead of the page.
                                    dialogState.show()
                                }
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon's 15dp top and bottom padding gives each row its vertical
                        // spacing, and its 15dp start padding sets the left margin inside the
                        // card.
                        Image(
                            painter = painterResource(id = R.drawable.ic_my_rerent_order),
                            contentDescription = null,
                            modifier = Modifier.padding(start = 15.dp, top = 15.dp, bottom = 15.dp)
                        )
                        // weight(1f) lets the label take all the width left over after the icon
                        // and chevron, which pins the chevron to the row's end.
                        Text(
                            text = "续租订单",
                            modifier = Modifier.weight(1f).padding(start = 7.dp),
                            color = Color(0xFF323233),
                            fontSize = 14.sp
                        )
                        Icon(
                            imageVector = Icons.Default.ChevronRight,
                            contentDescription = null,
                            modifier = Modifier.padding(end = 15.dp),
                            tint = Color(0xFF969799)
                        )
                    }
                    // startIndent of 15dp matches the icons' 15dp start padding, so each divider
                    // starts in line with the icon column and runs to the card's right edge.
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(0xFFEBEDF0),
                        startIndent = 15.dp
                    )
                    // This row uses the same token and certStatus gate as the row above; a
                    // verified user opens the payment records page.
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            if ((DataStoreUtils.getSyncData("token", "")).isEmpty())
                                actions.gotoLogin()
                            else
                                if(viewModel.userModel.value.imUserApp.certStatus == "1") {
                                    actions.gotoWebView("https://portal.example/h5/expenseRecord")
                                }else{
                                    dialogState.show()
                                }
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_my_expense_record),
                            contentDescription = null,
                            modifier = Modifier.padding(start = 15.dp, top = 15.dp, bottom = 15.dp)
                        )
                        Text(
                            text = "缴费记录",
                            modifier = Modifier.weight(1f).padding(start = 7.dp),
                            color = Color(0xFF323233),
                            fontSize = 14.sp
                        )
                        Icon(
                            imageVector = Icons.Default.ChevronRight,
                            contentDescription = null,
                            modifier = Modifier.padding(end = 15.dp),
                            tint = Color(0xFF969799)
                        )
                    }
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(0xFFEBEDF0),
                        startIndent = 15.dp
                    )
                    // The property service row uses the same three-way gate: login, page, or
                    // real-name prompt.
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            if ((DataStoreUtils.getSyncData("token", "")).isEmpty())
                                actions.gotoLogin()
                            else
                                if(viewModel.userModel.value.imUserApp.certStatus == "1") {
                                    actions.gotoWebView("https://portal.example/h5/propertyService")
                                }else{
                                    dialogState.show()
                                }
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_my_property_service),
                            contentDescription = null,
                            modifier = Modifier.padding(start = 15.dp, top = 15.dp, bottom = 15.dp)
                        )
                        Text(
                            text = "物业服务",
                            modifier = Modifier.weight(1f).padding(start = 7.dp),
                            color = Color(0xFF323233),
                            fontSize = 14.sp
                        )
                        Icon(
                            imageVector = Icons.Default.ChevronRight,
                            contentDescription = null,
                            modifier = Modifier.padding(end = 15.dp),
                            tint = Color(0xFF969799)
                        )
                    }
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(0xFFEBEDF0),
                        startIndent = 15.dp
                    )
                    // The electronic invoice row is gated in the same way as the other service
                    // rows.
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            if ((DataStoreUtils.getSyncData("token", "")).isEmpty())
                                actions.gotoLogin()
                            else
                                if(viewModel.userModel.value.imUserApp.certStatus == "1") {
                                    actions.gotoWebView("https://portal.example/h5/electricTicket")
                                }else{
                                    dialogState.show()
                                }
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_my_ticket),
                            contentDescription = null,
                            modifier = Modifier.padding(start = 15.dp, top = 15.dp, bottom = 15.dp)
                        )
                        Text(
                            text = "电子发票",
                            modifier = Modifier.weight(1f).padding(start = 7.dp),
                            color = Color(0xFF323233),
                            fontSize = 14.sp
                        )
                        Icon(
                            imageVector = Icons.Default.ChevronRight,
                            contentDescription = null,
                            modifier = Modifier.padding(end = 15.dp),
                            tint = Color(0xFF969799)
                        )
                    }
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(0xFFEBEDF0),
                        startIndent = 15.dp
                    )
                    // The electronic insurance policy row is gated in the same way; only status
                    // "1" opens the page.
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            if ((DataStoreUtils.getSyncData("token", "")).isEmpty())
                                actions.gotoLogin()
                            else
                                if(viewModel.userModel.value.imUserApp.certStatus == "1") {
                                    actions.gotoWebView("https://portal.example/h5/electricInsurance")
                                }else{
                                    dialogState.show()
                                }
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_my_electric_insurance),
                            contentDescription = null,
                            modifier = Modifier.padding(start = 15.dp, top = 15.dp, bottom = 15.dp)
                        )
                        Text(
                            text = "电子保单",
                            modifier = Modifier.weight(1f).padding(start = 7.dp),
                            color = Color(0xFF323233),
                            fontSize = 14.sp
                        )
                        Icon(
                            imageVector = Icons.Default.ChevronRight,
                            contentDescription = null,
                            modifier = Modifier.padding(end = 15.dp),
                            tint = Color(0xFF969799)
                        )
                    }
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(0xFFEBEDF0),
                        startIndent = 15.dp
                    )
                    // The last gated row opens the contracts page. Like the others, it reads the
                    // token and certStatus only when tapped.
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            if ((DataStoreUtils.getSyncData("token", "")).isEmpty())
                                actions.gotoLogin()
                            else
                                if(viewModel.userModel.value.imUserApp.certStatus == "1") {
                                    actions.gotoWebView("https://portal.example/h5/myContract")
                                }else{
                                    dialogState.show()
                                }
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The padding here is written over several lines but has the same 15dp
                        // start, top and bottom values as the other row icons.
                        Image(
                            painter = painterResource(id = R.drawable.ic_my_my_contract),
                            contentDescription = null,
                            modifier = Modifier.padding(
                                start = 15.dp,
                                top = 15.dp,
                                bottom = 15.dp
                            )
                        )
                        Text(
                            text = "我的合同",
                            modifier = Modifier.weight(1f).padding(start = 7.dp),
                            color = Color(0xFF323233),
                            fontSize = 14.sp
                        )
                        Icon(
                            imageVector = Icons.Default.ChevronRight,
                            contentDescription = null,
                            modifier = Modifier.padding(end = 15.dp),
                            tint = Color(0xFF969799)
                        )
                    }
                }
            }

            // The rows in the help card open their pages directly, with no token or certStatus
            // check, so they also work while logged out.
            Card(
                modifier = Modifier.fillMaxWidth().padding(start = 15.dp, top = 10.dp, end = 15.dp),
                shape = RoundedCornerShape(10.dp),
                elevation = 2.dp,
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            // The question help page opens in the web view on every tap.
                            actions.gotoWebView("https://portal.example/h5/questionHelp")
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_my_help),
                            contentDescription = null,
                            modifier = Modifier.padding(start = 15.dp, top = 15.dp, bottom = 15.dp)
                        )
                        Text(
                            text = "问题帮助",
                            modifier = Modifier.weight(1f).padding(start = 7.dp),
                            color = Color(0xFF323233),
                            fontSize = 14.sp
                        )
                        Icon(
                            imageVector = Icons.Default.ChevronRight,
                            contentDescription = null,
                            modifier = Modifier.padding(end = 15.dp),
                            tint = Color(0xFF969799)
                        )
                    }
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(0xFFEBEDF0),
                        startIndent = 15.dp
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            // Contact us opens straight away in the same way as question help.
                            actions.gotoWebView("https://portal.example/h5/contactUs")
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_my_contack),
                            contentDescription = null,
                            modifier = Modifier.padding(start = 15.dp, top = 15.dp, bottom = 15.dp)
                        )
                        Text(
                            text = "联系我们",
                            modifier = Modifier.weight(1f).padding(start = 7.dp),
                            color = Color(0xFF323233),
                            fontSize = 14.sp
                        )
                        Icon(
                            imageVector = Icons.Default.ChevronRight,
                            contentDescription = null,
                            modifier = Modifier.padding(end = 15.dp),
                            tint = Color(0xFF969799)
                        )
                    }
                    // The 60dp spacer adds empty space inside the card below the last row, which
                    // also makes the scrollable content 60dp longer.
                    Spacer(modifier = Modifier.height(60.dp))
                }
            }


            // The dialog is declared inside the Column but appears as a separate dialog only while
            // dialogState is shown, so its place in this layout does not move the cards.
            MaterialDialog(
                dialogState = dialogState,
                buttons = {
                    negativeButton("否")
                    positiveButton("是") {
                        // Only the positive "是" button navigates, opening the real-name
                        // verification page in the web view. The negative "否" button is given no
                        // action of its own.
                        actions.gotoWebView("https://portal.example/h5/realNameAuth")
                    }
                }
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    // The prompt asks the user to complete real-name verification so that all of
                    // the app's services can be used, and asks whether to go there now.
                    Text("为了您正常使用APP提供的所有服务，请完成实名认证，是否前往？")
                }
            }

        }

    }

}
