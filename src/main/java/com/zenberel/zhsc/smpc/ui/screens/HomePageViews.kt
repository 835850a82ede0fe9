/*
 * Builds the home page widgets: a staggered grid of product cards, a title bar with search,
 * scanning and an unread badge, a fixed-height three-column center grid, and a five-column menu
 * card per group. Every widget reads its data from MutableState or State parameters during
 * composition, so assigning a new value redraws it. Taps go out through MainActions, either to a
 * web page, the login screen or a product detail action. Login status is the "token" value from
 * DataStoreUtils being non-empty, and it is read again each time it is needed, not cached. The
 * scan button needs camera and storage permissions, and its result comes back through a launcher
 * that the caller owns.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.runtime.MutableState
import com.zenberel.zhsc.smpc.model.MessageNewestModel
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenberel.zhsc.smpc.model.PageRecord
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.ui.components.StaggeredVerticalGrid
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import android.Manifest
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.BadgedBox
import androidx.compose.ui.res.painterResource
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.model.ReadTotalModel
import com.zenberel.zhsc.smpc.ui.components.badgeLayout
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.huawei.hms.hmsscankit.ScanKitActivity
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.State
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.zenberel.zhsc.smpc.model.InvestmentBusinessModel
import com.zenberel.zhsc.smpc.model.MenuModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.vanpra.composematerialdialogs.MaterialDialogState

// Reads the current list of newest messages from its Compose state holder.
private fun readNewestMessages(state: MutableState<List<MessageNewestModel>>): List<MessageNewestModel> {
    // This is a plain function, but a call made during composition still counts as a read of the
    // state, so the calling composable redraws when a new list is assigned.
    return state.value
}

// The waterfall list: a staggered grid of page records, each with a picture,
// a name, a shop name and a price.

@Composable
fun WaterfallView(actions: MainActions, viewModel: MainViewModel, waterfallList: MutableState<List<PageRecord>>) {
    // Each record becomes one child card, in list order. StaggeredVerticalGrid places the children
    // using its settings of 2 for maxColumnWidth and 10dp for spacerHeight.
    StaggeredVerticalGrid(
        modifier = Modifier.padding(start = 15.dp, end = 15.dp),
        maxColumnWidth = 2, spacerHeight = 10.dp
    ) {
        // Reading waterfallList.value here ties the grid to the state, so assigning a new list
        // recomposes every card.
        waterfallList.value.forEach { record ->
            Column(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .clickable {
                        /**
                         * A new ProductDetailAction is built from this record and called right
                         * away on every click, so the click always uses the record this card was
                         * drawn with.
                         */
                        ProductDetailAction(actions, record)()
                    }
            ) {
                // The card sets no height. Its height comes from the loaded picture, so cards in
                // the grid can differ in height. FillBounds stretches the picture to the full card
                // width.
                AsyncImage(
                    model = record.picture,
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillBounds
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = Color.White)
                        .padding(8.dp)
                ) {
                    // A null name shows as empty text. Long names wrap to two lines and are then
                    // cut with an ellipsis.
                    Text(
                        record.name ?: "",
                        color = Color.Black.copy(0.8f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W500,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                    // SpaceBetween puts the shop name at the start of the row and the price group
                    // at the end.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The weights split the row between shop name and price. With priceStatus
                        // "0" they are 1 and 1, so each gets half. Otherwise they are 0.8 and 0.2.
                        // For example, a 150dp row gives 120dp to the name and 30dp to the "??"
                        // text.
                        Text(
                            record.shopName ?: "",
                            modifier = Modifier.weight(if (record.priceStatus == "0") 1f else 0.8f),
                            color = Color.Black.copy(0.6f),
                            fontSize = 10.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Row(
                            modifier = Modifier.weight(if (record.priceStatus == "0") 1f else 0.2f),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The currency sign is drawn on every card, even when the price itself
                            // is hidden as "??".
                            Text(
                                "¥",
                                color = Color(0xFFFA4928),
                                fontSize = 10.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // The price is shown only when priceStatus is "0". Any other status,
                            // including null, shows "??", and a null price under status "0" shows
                            // an empty string.
                            Text(
                                if (record.priceStatus == "0") (record.price ?: "") else "??",
                                color = Color(0xFFFA4928),
                                fontSize = 16.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
        }
    }
}

// Search title bar: a row with a search field, a scan button and a message badge.
// Its actions navigate to web pages and the login screen, and its scan button
// checks camera and storage permissions before launching the scanner.
@Composable
fun SearchTitleBar(
    activity: AppCompatActivity,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    readTotal: MutableState<ReadTotalModel>,
    actions: MainActions
){

    // The 10dp end padding keeps the message icon off the row's end edge. There is no start
    // padding, so the search field starts flush with the row.
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){

        // Weight 1 gives the search field all the width the fixed-size scan and message icons
        // leave free.
        Row(modifier = Modifier
            .weight(1f)
            .background(Color.White.copy(alpha = 0.25f), RoundedCornerShape(15.dp))

            .height(25.dp)
            .clickable {
                // The search field is not editable. A tap anywhere in it opens the search web page
                // through actions.gotoWebView.
                actions.gotoWebView("https://mall.example/h5/search")
            }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The search icon has a 12dp start inset and an 8dp gap before the hint text.
            Image(
                painter = painterResource(id = R.drawable.ic_home_search),
                contentDescription = "search",
                modifier = Modifier
                    .padding(start = 12.dp, top = 2.dp, end = 8.dp, bottom = 2.dp)
                    .size(20.dp))
            // This is fixed hint text. Tapping anywhere in the row opens the web search page.
            Text("军大衣", color = Color.White, fontSize = 12.sp)
        }

        // The state is remembered across recompositions and updates itself when the permission
        // dialog returns. allPermissionsGranted is true only when both camera and read-storage
        // access are granted.
        val state=  rememberMultiplePermissionsState(permissions = listOf(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE))
        Image(painter = painterResource(id = R.drawable.ic_home_scan), contentDescription = "scan", modifier = Modifier
            .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
            .size(24.dp)
            .clickable {
                // The scanner opens only when every listed permission is granted. Otherwise this
                // click just asks for them, and the user must tap again after granting, because
                // nothing launches the scan once the request returns.
                if(state.allPermissionsGranted){

                    // The Creator builds the analyzer options with error checking on. Only their
                    // mode, viewType and errorCheck values are read below, to fill the intent.
                    val options = HmsScanAnalyzerOptions.Creator().setViewType(1)
                        .setErrorCheck(true).create()

                    // The scan options travel to ScanKitActivity as intent extras under these
                    // keys. The scan result comes back through the caller's launcher callback.
                    val intent= Intent(activity, ScanKitActivity::class.java)
                    intent.putExtra("ScanFormatValue", options.mode)
                    intent.putExtra("ScanViewValue", options.viewType)
                    intent.putExtra("ScanErrorCheck", options.errorCheck)

                    launcher.launch(intent)
                }else {

                    state.launchMultiplePermissionRequest()
                }
            })
        // The badge is drawn only when total_num is non-empty and not "0". For example, "3" shows
        // a red circle with 3, while "" or "0" shows the bare icon. The value is read from
        // readTotal on each composition.
        BadgedBox(badge = {
            if (readTotal.value.total_num != "0"&&readTotal.value.total_num.isNotEmpty()){
                Text(readTotal.value.total_num , modifier = Modifier.background(Color.Red, shape = CircleShape).badgeLayout(), color = androidx.compose.ui.graphics.Color.White, fontSize = 8.sp)
            }
        }, modifier = Modifier.clickable { if (DataStoreUtils.getSyncData("token","").isEmpty()) {
            // The token is read when the click happens, not when the bar is composed. A user who
            // logs in later therefore reaches the news page on the next tap, without the bar
            // needing to redraw.
            actions.gotoLogin()
         }else {
            // With a non-empty token, the message icon opens the news center web page.
            actions.gotoWebView("https://mall.example/h5/newsCenter")
        } }) {
            // The message icon has a fixed 24dp size, matching the scan icon.
            Image(painter = painterResource(id = R.drawable.ic_home_message), contentDescription = "msg", modifier = Modifier
                .size(24.dp)
            )
        }
    }

}

/**
 * 中心部分
 */
@ExperimentalAnimationApi
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalPagerApi
@Composable
fun CenterView( // 定义一个名为CenterView的函数，它是一个可组合函数
    actions: MainActions,
    viewModel: MainViewModel,
    investmentCenterList: MutableState<List<InvestmentBusinessModel>>,
    userRole: State<String?>,
) {
    // 创建一个Modifier对象，用于设置Column的宽度和高度
    val modifier = Modifier
        .fillMaxWidth(1f)
        .height(if (userRole.value != "99" && DataStoreUtils.getSyncData("token", "").isNotEmpty()) 0.dp else 247.dp)
    //投资中心
    Column(
        modifier = modifier.padding(
            start = 15.dp,
            end = 15.dp,
            bottom = 6.dp,
            top = 6.dp
        ).background(
            Color.White,
            RoundedCornerShape(4.dp)
        ).padding(12.dp)
    ) {
        // The grid fills a column of fixed height, 247dp or 0dp when the user is logged in with a
        // role other than "99". Scrolling is off, so items that do not fit are clipped instead of
        // being reachable, and at 0dp nothing shows.
        LazyVerticalGrid(GridCells.Fixed(3),
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalArrangement = Arrangement.SpaceBetween,
            userScrollEnabled = false,
            content = {
                items(investmentCenterList.value.size) { index ->
                    HomePageCenterViewItem(investmentCenterList.value, viewModel)(this, index)
                }
            }
        )
    }
}
/**
 * ShopManager draws one menu group as a white card with a bold title and a five-column grid of app
 * cells. The fixed height includes the outer padding, which is applied before the background. For
 * example, 130dp with type 3 leaves a 112dp white card (130 − 6 − 12) and 88dp inside it, while
 * type 1 leaves a 118dp card with 94dp of content.
 */
@ExperimentalAnimationApi
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalPagerApi
@Composable
fun ShopManager( // 定义一个名为ShopManager的函数，它是一个可组合函数
    menuModel: MenuModel,
    actions: MainActions,
    viewModel: MainViewModel,
    dialogState: MaterialDialogState,
    type: Int,
) {
    // An empty app list renders no card at all, so the group takes no space on the page.
    if (menuModel.imMenuAppVoList.isNotEmpty()) {
        // 应用超过5个时显示两行，高度随之增加
        val height = if (menuModel.imMenuAppVoList.size>5) 195.dp else 130.dp
        // type为1或2时底部间距较小
        val bottomPadding = if (type == 1 || type == 2) 6.dp else 12.dp
        // With 5 columns, more than 5 apps needs a second row. For example, 6 apps gives 195dp and
        // 5 apps gives 130dp. There is no third-row height, so with more than 10 apps the extra
        // rows are clipped because the grid cannot scroll.
        val modifier =
            Modifier
                .fillMaxWidth(1f)
                .height(height) // 设置宽度和高度
        // The first padding sits outside the white rounded background, as a margin. The second
        // padding insets the title and grid inside the card.
        Column(
            modifier = modifier.padding(
                start = 15.dp,
                end = 15.dp,
                bottom = bottomPadding,
                top = 6.dp
            ).background(
                Color.White,
                RoundedCornerShape(4.dp)
            ).padding(
                start = 8.dp,
                end = 8.dp,
                bottom = 12.dp,
                top = 12.dp
            )
        ) {
            // A null group title shows as empty text, but the 10dp spacer below still keeps the
            // grid in the same place.
            Text(
                text = menuModel.title?:"",
                color = Color(0xFF242933),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            // The 10dp spacer separates the title from the grid.
            Spacer(modifier = Modifier.height(10.dp))
            if (menuModel.imMenuAppVoList.isNotEmpty()){
                // with(...) brings the cell object's member extension invoke into scope, so it
                // runs with this grid item scope as its receiver. A new ShopItemContent is built
                // for each cell and gets the whole app list, and the index picks out the app.
                LazyVerticalGrid(
                    GridCells.Fixed(5),
                    modifier = Modifier.fillMaxWidth(),
                    userScrollEnabled = false,
                    content = {
                        items(menuModel.imMenuAppVoList.size) { index ->
                            with(ShopItemContent(menuModel.imMenuAppVoList, actions, viewModel, dialogState)) { invoke(index) }
                        }
                    }
                )
            }
        }
    }
}
