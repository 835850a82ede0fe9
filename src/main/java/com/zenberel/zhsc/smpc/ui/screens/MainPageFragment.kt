/*
 * Builds the app's home screen as one vertically scrolling Compose page that reads its data from
 * MainViewModel state holders and turns taps into MainActions navigation. On composition it asks
 * the view model to fetch each section that is still empty, and the page recomposes as those
 * states fill in. The page stacks a header (search pill, scan button, message badge), an image
 * carousel, an announcement bar, a menu grid, a rotating strip of newest messages, and an activity
 * grid over a cropped background image. A scan runs through ScanKitActivity, and its result comes
 * back in an activity-result callback that can open a shop page in the web view. A MaterialDialog
 * shares one visibility state with the menu click handler.
 */
package com.zenberel.zhsc.smpc.ui.screens

import android.Manifest
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import com.zenberel.zhsc.smpc.App
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.ui.components.Banner
import com.zenberel.zhsc.smpc.ui.components.BannerVertical
import com.zenberel.zhsc.smpc.ui.components.StaggeredVerticalGrid
import com.zenberel.zhsc.smpc.ui.components.floorMod
import com.zenberel.zhsc.smpc.ui.components.indicator.Indicator
import com.zenberel.zhsc.smpc.ui.components.indicator.IndicatorMode
import com.zenberel.zhsc.smpc.ui.components.rememberBannerState
import com.zenberel.zhsc.smpc.ui.theme.Black
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.huawei.hms.hmsscankit.ScanKitActivity
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.vanpra.composematerialdialogs.MaterialDialog
import com.vanpra.composematerialdialogs.rememberMaterialDialogState
import com.zenberel.zhsc.smpc.ui.theme.TextColor

/**
 * Takes the navigation actions and the view model as parameters; every section reads its data from
 * the view model's states, and every tap leaves through actions or through the click helpers.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun MainPageFragment(
    actions: MainActions,
    viewModel: MainViewModel
) {
    val mContext = LocalContext.current
    // The hosting context must be an AppCompatActivity, because this cast throws a
    // ClassCastException for any other context; the activity is only used as the Intent origin for
    // the scanner.
    val mActivity = (mContext as AppCompatActivity)

    // Each remember without keys keeps the state object from the first composition, so a different
    // viewModel passed in later would not be picked up; the states are read through .value at each
    // use, so their updates still trigger recomposition.
    val announcementModel = remember {
        viewModel.announcementModel
    }

    val menuModel = remember {
        viewModel.menuModel
    }


    val bannerList = remember {
        viewModel.bannerList
    }

    val activityList = remember {
        viewModel.activityList
    }

    // Delegated with by, so messageNewestList reads the current list on every access, and any code
    // that reads it recomposes when that state changes.
    val messageNewestList by remember {
        viewModel.messageNewestList
    }

    val readTotal = remember {
        viewModel.readTotal
    }

    // These checks run in composition, not in an effect, so they are evaluated again on each
    // recomposition; a fetch is requested again for as long as its condition holds, for example
    // while the announcement id stays 0.
    if (announcementModel.value.id == 0) {
        viewModel.getIndexAnnouncement()
    }

    // && binds tighter than ||, so the menu reloads when the refresh flag is set, or when both
    // menu lists are empty; one non-empty list alone is enough to skip the reload if the flag is
    // off.
    if (Constant.isRefreshHomeMenu || menuModel.value.customMenuList.isEmpty() && menuModel.value.imMenuAppVoList.isEmpty()) {
        viewModel.getAppMenu()
    }

    if (bannerList.value.size == 0) {
        viewModel.getBanner()
    }

    if (activityList.value.size == 0) {
        viewModel.getActivityList()
    }


    // The constant key makes this effect run once when the page enters composition and not on
    // recomposition; newest messages are fetched only if the list is empty and a non-empty login
    // token is stored.
    LaunchedEffect("getNewestMessage") {
        if (messageNewestList.size == 0 && DataStoreUtils.getSyncData("token", "").isNotEmpty()) {
            viewModel.getNewestMessage()
        }
    }

    // Receives the result of the ScanKitActivity launched from the scan button and decides whether
    // to open a shop page, show an error toast, or do nothing.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // a missing result intent counts as a failed scan
        if ((result.data?.getIntExtra("SCAN_RESULT_CODE", 0) ?: -1) != 0) {
            // When an intent is present but carries no SCAN_RESULT_CODE extra, getIntExtra falls
            // back to 0, so the check passes and handling goes on to read the scan.
            return@rememberLauncherForActivityResult
        }
        // A missing scan object or an empty showResult ends handling silently, with no toast; only
        // content that fails to yield shop-id bytes reaches the error message below.
        val scan: HmsScan? = result.data?.getParcelableExtra("SCAN_RESULT")
        val scanContent = scan?.showResult
        if (scanContent.isNullOrEmpty()) return@rememberLauncherForActivityResult
        // The code is the text after the first "dzwym=" up to the first "@" after it. For
        // "x@z?dzwym=AB@y" the code is "AB".
        // Base64.getDecoder() accepts only the basic alphabet with no line breaks; anything else
        // is no shop code.
        val decoded = scannedShopIdBytes(scanContent)
        // A null result from scannedShopIdBytes means the content held no usable code, and the
        // user is told with a short toast.
        if (decoded != null){
            // The decoded bytes are read as GBK, not UTF-8.
            val code = String(decoded, charset("GBK"))
            // The decoded text is put into the query string unchanged, with no URL encoding
            // applied.
            actions.gotoWebView("https://mall.example/web/shopDetail?id=$code")

        }else{
            // The toast is built from App.CONTEXT, not from mContext, so it does not depend on
            // this composable's context.
            Toast.makeText(App.CONTEXT, "条码不正确", Toast.LENGTH_SHORT).show()
        }
    }

    // Starts hidden. The same state object is passed to MenuClick for every menu item and to the
    // MaterialDialog at the end of the page, so what MenuClick does with it controls that dialog.
    val showDialogState =
        rememberMaterialDialogState(false)


    // The whole page scrolls as one column, so every section below is laid out at its full height
    // and is not lazily recycled.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(
                rememberScrollState()
            ),
    )
    {
        // Box children are drawn in order, so the background image sits underneath the content
        // column and the dialog declared after it.
        Box(modifier = Modifier.fillMaxWidth()) {
            Image(
                painter = painterResource(id = R.drawable.ic_main_top_bg),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.width(15.dp))
                    // weight(1f) makes the search pill take all width the fixed spacers and icons
                    // leave; it has no click handler of its own.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .clip(
                                CircleShape
                            )
                            .background(Color.White.copy(alpha = 0.25f)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_icon_search),
                            contentDescription = "",
                            modifier = Modifier.padding(10.dp),
                            tint = Color.White
                        )
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    // Remembered here, so the permission state survives recompositions; the
                    // scanner starts only when both the camera and external-storage reads are
                    // granted.
                    val scanPermissions = rememberMultiplePermissionsState(
                        permissions = listOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                        )
                    )
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.25f))
                            .clickable {
                                // Without the permissions the tap only requests them, and the
                                // scanner does not open after a grant; the user has to tap a
                                // second time.
                                if (scanPermissions.allPermissionsGranted) {
                                    // The options object is built only to copy its mode, view type
                                    // and error-check fields into the intent extras below.
                                    val options =
                                        HmsScanAnalyzerOptions.Creator()
                                            .setViewType(1)
                                            .setErrorCheck(true)
                                            .create()
                                    val intent =
                                        Intent(mActivity, ScanKitActivity::class.java)
                                    intent.putExtra(
                                        "ScanFormatValue",
                                        options.mode
                                    )
                                    intent.putExtra(
                                        "ScanViewValue",
                                        options.viewType
                                    )
                                    intent.putExtra(
                                        "ScanErrorCheck",
                                        options.errorCheck
                                    )
                                    // Launching through the remembered launcher routes the
                                    // scanner's result to the callback defined above.
                                    launcher.launch(intent)
                                } else
                                    scanPermissions.launchMultiplePermissionRequest()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_icon_scan),
                            contentDescription = ""
                        )
                    }
                    Spacer(modifier = Modifier.width(12.dp))
                    BadgedBox(
                        modifier = Modifier.clickable {
                            // With no stored token the badge tap goes to login; otherwise it opens
                            // the news center page in the web view.
                            if (DataStoreUtils.getSyncData("token", "")
                                    .isEmpty()
                            ) {
                                actions.gotoLogin()
                            } else {
                                val url = "https://mall.example/web/newsCenter"
                                actions.gotoWebView(url)
                            }
                        },
                        badge = {
                            if (readTotal.value.total_num != "0" && readTotal.value.total_num.isNotEmpty()) {
                                Badge(
                                    contentColor = Color.White,
                                    backgroundColor = Color.Transparent
                                ) {
                                    Text(text = readTotal.value.total_num)
                                }
                            }

                        }
                    ) {
                        ComposableSingletonsMainPageFragmentKt.messageIcon(this)
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                }
                Spacer(modifier = Modifier.height(10.dp))
                Box(
                    modifier = Modifier
                        .height(170.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // The carousel and its indicator are composed only once banners exist, so the
                    // banner state is created on the first non-empty list and dropped if the list
                    // becomes empty again.
                    if (bannerList.value.size > 0) {
                        val bannerState = rememberBannerState()
                        Banner(
                            Modifier.matchParentSize(),
                            bannerList.value.size,
                            true,
                            true,
                            contentPadding = PaddingValues(horizontal = 20.dp),
                            itemSpacing = (-28).dp,
                            state = bannerState,
                            verticalAlignment = Alignment.Top
                        ) { page ->
                            val scaleLayer = remember(this, page) {
                                BannerScaleLayer(this, page)
                            }
                            AsyncImage(
                                model = bannerList.value[page].imgPathUrl,
                                contentDescription = null,
                                modifier = Modifier
                                    .graphicsLayer(scaleLayer)
                                    .clip(RoundedCornerShape(10.dp))
                                    .fillMaxWidth()
                                    .clickable {
                                        // The helper is given the whole banner state rather than
                                        // one item, and the block it returns is run at once on
                                        // each tap.
                                        BannerClick(bannerList, page, actions)()
                                    },
                                contentScale = ContentScale.Crop
                            )
                        }
                        // The dot index is the distance of the current page from the initial page,
                        // reduced with floorMod by the banner count; read as a floor modulus, an
                        // offset of 4 with 3 banners lights dot 1 and an offset of -1 lights dot
                        // 2.
                        Indicator(
                            count = bannerList.value.size,
                            index = (bannerState.currentPage - bannerState.initialPage).floorMod(
                                bannerList.value.size
                            ),
                            currentPageOffset = bannerState.currentPageOffset,
                            modifier = Modifier.padding(bottom = 8.dp),
                            selectedIndicatorColor = Color(0xFFE50000),
                            normalIndicatorColor = Color(0xFFCCCCCC),
                            indicatorSize = 10.dp,
                            indicatorMode = IndicatorMode.Smooth
                        )
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp)
                        .height(30.dp)
                        .clip(CircleShape)
                        .background(Color(0xFFF3F3FA)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The blue label on the left opens the full announcement list, whether or not
                    // a single announcement has loaded.
                    Row(modifier = Modifier
                        .fillMaxHeight()
                        .clickable {
                            val url = "https://mall.example/web/announce"
                            actions.gotoWebView(url)
                        }
                        .clip(RoundedCornerShape(15.dp, 0.dp, 15.dp, 15.dp))
                        .background(Color(0xFF1E6EFF))
                        .padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_main_icon_speaker),
                            contentDescription = ""
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = "公告",
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // The title area fills the rest of the bar; a tap opens the detail page only
                    // when the id is non-zero, the same id value that still triggers a fetch at
                    // the top of the page.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable {
                                if (announcementModel.value.id != 0) {
                                    val url =
                                        "https://mall.example/web/announceDetail?id=${announcementModel.value.id}"
                                    actions.gotoWebView(url)
                                }
                            },
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(
                            text = announcementModel.value.title ?: "",
                            modifier = Modifier.padding(horizontal = 10.dp),
                            color = Color(0xFF101010),
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }

                Spacer(modifier = Modifier.height(10.dp))
                // The grid shows the custom menu when it has entries and falls back to
                // imMenuAppVoList otherwise; with an empty custom list and eight items in the
                // other list, those eight are shown.
                if (menuModel.value.customMenuList.isNotEmpty() || menuModel.value.imMenuAppVoList.isNotEmpty()) {
                    StaggeredVerticalGrid(
                        maxColumnWidth = 4
                    ) {
                        val dataList =
                            if (menuModel.value.customMenuList.isEmpty()) menuModel.value.imMenuAppVoList else menuModel.value.customMenuList
                        // The loop variable is named menuModel and hides the outer state of the
                        // same name, so inside this block menuModel is a single menu item, not the
                        // view model's menu state.
                        dataList.forEach { menuModel ->
                            Column(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(5.dp))
                                    .fillMaxWidth()
                                    .clickable {
                                        // Each item tap passes the item, navigation, view model
                                        // and shared dialog state to MenuClick and runs the block
                                        // it returns.
                                        MenuClick(
                                            menuModel,
                                            actions,
                                            viewModel,
                                            showDialogState
                                        )()
                                    },
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Spacer(modifier = Modifier.height(15.dp))
                                AsyncImage(
                                    model = menuModel.icon,
                                    contentDescription = null,
                                    modifier = Modifier.size(30.dp),
                                    contentScale = ContentScale.Crop
                                )
                                Spacer(modifier = Modifier.height(15.dp))
                                Text(
                                    text = menuModel.name,
                                    color = TextColor,
                                    fontSize = 12.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                Spacer(modifier = Modifier.height(15.dp))
                            }
                        }
                    }
                }

                // The message strip and its trailing spacer appear only while newest messages
                // exist; reading size through the delegate keeps this check in step with the
                // state.
                if (messageNewestList.size > 0) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = 15.dp,
                                vertical = 10.dp
                            )
                            .height(60.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(7, 98, 231, 6))
                            .border(
                                width = 2.dp,
                                color = Color(7, 98, 231, 12),
                                shape = RoundedCornerShape(10.dp)
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // This banner state belongs to the message strip and is separate from the
                        // carousel's state above, even though both have the same name.
                        val bannerState = rememberBannerState()
                        BannerVertical(
                            modifier = Modifier.matchParentSize(),
                            count = messageNewestList.size,
                            loop = true,
                            autoScroll = true,
                            contentPadding = PaddingValues(horizontal = 0.dp),
                            itemSpacing = 0.dp,
                            state = bannerState
                        ) { page ->
                            val menu = messageNewestList[page]
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // A tap hands the message to MessageClick and runs the
                                        // block it returns.
                                        MessageClick(
                                            actions,
                                            menu
                                        )()
                                    },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                AsyncImage(
                                    model = menu.icon,
                                    contentDescription = "",
                                    modifier = Modifier
                                        .padding(10.dp)
                                        .size(40.dp),
                                    contentScale = ContentScale.FillBounds,
                                )
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            top = 10.dp,
                                            end = 10.dp,
                                            bottom = 10.dp
                                        )
                                ) {
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(
                                            text = menu.categoryName ?: "",
                                            color = TextColor,
                                            fontSize = 14.sp
                                        )
                                        Text(
                                            text = menu.createTime ?: "",
                                            color = Color(0x99333333),
                                            fontSize = 14.sp,
                                        )
                                    }
                                    Spacer(modifier = Modifier.height(6.dp))
                                    Text(
                                        text = menu.messageContent ?: "",
                                        color = Color(0x99333333),
                                        fontSize = 12.sp,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                }
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(15.dp))
                }

                // The header row for the activity section, with the title on the left and a link
                // to the full activity page on the right.
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, end = 10.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_icon_title_dot),
                            contentDescription = ""
                        )
                        Text(
                            text = "活动资讯",
                            modifier = Modifier.padding(start = 6.dp),
                            color = Black,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(5.dp))
                            .clickable {
                                val url = "https://mall.example/web/activity"
                                actions.gotoWebView(url)
                            }
                            .padding(5.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "更多资讯",
                            color = Color(0xFF162DB1).copy(alpha = 0.5f),
                            fontSize = 12.sp,
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Image(
                            painter = painterResource(id = R.drawable.ic_icon_main_arrow),
                            contentDescription = ""
                        )
                    }
                }
                // Every entry in activityList becomes a card; with an empty list the grid shows
                // nothing, and the fetch at the top of the page is requested again.
                StaggeredVerticalGrid(
                    modifier = Modifier.padding(
                        start = 15.dp,
                        end = 15.dp,
                        bottom = 40.dp
                    ),
                    maxColumnWidth = 2,
                    spacerHeight = 10.dp
                ) {
                    activityList.value.forEach { activity ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 15.dp)
                                .clip(RoundedCornerShape(5.dp))
                                .background(Color(0xFFF3F3FA))
                                .clickable {
                                    // The card tap hands the activity to ActivityClick and runs
                                    // the block it returns.
                                    ActivityClick(
                                        actions,
                                        activity
                                    )()
                                },
                            horizontalAlignment = Alignment.Start
                        ) {
                            AsyncImage(
                                model = activity.aiPhotopath,
                                contentDescription = null,
                                modifier = Modifier.height(68.dp),
                                contentScale = ContentScale.Crop
                            )
                            Box(
                                modifier = Modifier
                                    .defaultMinSize(minHeight = 50.dp),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // The title falls back to an empty string when null and is cut off
                                // after two lines; the minimum height keeps cards with short
                                // titles from collapsing.
                                Text(
                                    text = activity.aiTitle ?: "",
                                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                                    color = Color(0xFF323233),
                                    fontSize = 12.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2
                                )
                            }
                        }

                    }
                }

                Image(
                    painter = painterResource(id = R.drawable.ic_main_bottom),
                    contentDescription = ""
                )
                Spacer(modifier = Modifier.height(40.dp))
            }

            // Only the positive button has an action, which runs the block returned by
            // IdConfirmClick; the negative button has no handler, and its content comes from
            // ComposableSingletonsMainPageFragmentKt.certDialogContent.
            MaterialDialog(
                dialogState = showDialogState,
                buttons = {
                    negativeButton(text = "否")
                    positiveButton(text = "是") { IdConfirmClick(actions)() }
                },
                content = ComposableSingletonsMainPageFragmentKt.certDialogContent
            )
        }
    }
}
