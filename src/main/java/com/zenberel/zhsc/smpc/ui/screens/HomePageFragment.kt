/*
 * Builds the home screen as one vertically scrolling Compose column and starts loading its data.
 * HomePageFragment takes MutableState holders from MainViewModel. While a holder is still empty,
 * it calls the matching fetch on the view model during composition. It passes the holders to the
 * section composables, which recompose once the view model fills them. It also starts
 * lifecycle-bound event listeners, tracked in homeEventJobs, and registers a scan launcher that
 * opens a shop page from a scanned code; taps in the sections reach MainActions through handler
 * builders such as BannerShopDetailAction.
 */
package com.zenberel.zhsc.smpc.ui.screens

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zenberel.zhsc.smpc.App
import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.navigation.Screen
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.huawei.hms.ml.scan.HmsScan
import com.vanpra.composematerialdialogs.rememberMaterialDialogState
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import android.annotation.SuppressLint
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.zenberel.zhsc.smpc.model.BannerModel
import com.zenberel.zhsc.smpc.model.ReadTotalModel
import com.zenberel.zhsc.smpc.ui.components.Banner
import com.zenberel.zhsc.smpc.ui.components.floorMod
import com.zenberel.zhsc.smpc.ui.components.rememberBannerState
import com.zenberel.zhsc.smpc.ui.components.indicator.Indicator
import com.zenberel.zhsc.smpc.ui.components.indicator.IndicatorMode
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.zenberel.zhsc.smpc.model.HomePageModel
import com.zenberel.zhsc.smpc.model.InvestmentBusinessInfo
import com.zenberel.zhsc.smpc.model.PageRecord
import kotlin.math.ceil
import androidx.compose.foundation.Image
import androidx.compose.ui.res.painterResource
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.model.ActivityRecord
import com.zenberel.zhsc.smpc.ui.components.StaggeredVerticalGrid
import com.vanpra.composematerialdialogs.MaterialDialog
import com.vanpra.composematerialdialogs.MaterialDialogButtons
import com.vanpra.composematerialdialogs.MaterialDialogState
import com.zenberel.zhsc.smpc.ui.theme.White

// The home page's event listeners, from its latest entry into composition
private var homeEventJobs = emptyList<Job>()

// 首页：保存页面状态、触发数据加载、处理扫码结果并布局页面
@Composable
fun HomePageFragment(actions: MainActions, viewModel: MainViewModel) {

    // The cast throws ClassCastException unless the composition is hosted in an AppCompatActivity,
    // so this screen must only be set inside one; the activity is passed down to the header's
    // search bar.
    val activity = LocalContext.current as AppCompatActivity
    // 公告
    val announcement = remember { viewModel.announcementModel }
    // 商城管理
    val menuList = remember { viewModel.menuModelList }
    // 轮播图
    val bannerList = remember { viewModel.bannerList }
    // 活动管理
    val activityList = remember { viewModel.activityList }
    // 最新消息
    val messageNewestList by remember { viewModel.messageNewestList }
    // 未读消息
    val readTotal = remember { viewModel.readTotal }
    // 用户信息
    val userModel = remember { viewModel.userModel }
    // Role is read from the user model, so the business-center section passed this value follows
    // changes to the logged-in user's role.
    val userRole = derivedStateOf { userModel.value.role }
    // 投资业务中心
    val investmentCenterList = remember { viewModel.investmentCenterList }
    // 热门商品
    val waterfallList = remember { viewModel.waterfallList }
    // 触发获取菜单列表
    if (Constant.isRefreshHomeMenu || menuList.value.size == 0) viewModel.getAppMenu()

    // 触发获取活动列表
    if (activityList.value.size == 0) viewModel.getActivityList()

    // 触发获取公告信息
    if (announcement.value.id == 0) viewModel.getIndexAnnouncement()


    // 触发获取轮播图列表
    if (bannerList.value.size == 0) viewModel.getBanner()

    // 触发获取投资业务中心数据
    if (investmentCenterList.value.size == 0) viewModel.queryInvestmentCenter()

    // 触发获取首页数据
    val homePageModel = remember { viewModel.homePageModel }
    // The home-page query is shared by three sections, so it is repeated if any one of the shop
    // list, commodity list or business-type list is empty, even when the other two already have
    // data.
    if (homePageModel.value.shopList.isEmpty() || homePageModel.value.commodityList.isEmpty() || homePageModel.value.businessTypeInfoVoList.isEmpty()) {
        viewModel.queryForHomepage()

    }
    // 触发获取瀑布流商品列表
    if (waterfallList.value.size == 0) viewModel.queryGoodsForHomepage()

    // 触发获取最新消息（已登录时）
    LaunchedEffect("getNewestMessage") {
        // This runs once per entry into composition, reading the message list at that moment; the
        // newest messages are requested only when that list is empty and a non-empty token is
        // stored, which is the logged-in case.
        if (messageNewestList.size == 0 && DataStoreUtils.getSyncData("token", "").isNotEmpty()) {
            viewModel.getNewestMessage()
        }
    }
    // 监听事件
    val owner = LocalLifecycleOwner.current
    // The constant key starts this once per entry into composition. The jobs run in the owner's
    // lifecycleScope, so they outlive this composable until the owner is destroyed or the next
    // entry replaces them.
    LaunchedEffect("isHasLogin") {
        // Cancelling the previous entry's jobs first keeps one set of listeners alive; without it,
        // each return to this screen would add another pair of collectors to the same
        // lifecycleScope.
        homeEventJobs.forEach { it.cancel() }
        // An expired login that a page reports (SetLogin) leads to the login screen
        homeEventJobs = listOf(owner.lifecycleScope.launch(Dispatchers.Main) {
            // Runs on the main dispatcher with CREATED as the active state, so the listener stays
            // active from creation until the owner is destroyed, not just while the screen is
            // visible.
            observeWechatEvents(owner, Lifecycle.State.CREATED, actions)
        },
        owner.lifecycleScope.launch(Dispatchers.Main){
            // Same owner and state as the listener above; the two jobs are kept together so the
            // next entry cancels both.
            observeEvents(
                owner,
                Lifecycle.State.CREATED,
                actions
            )
        })
    }

    //扫一扫定义
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // If the result carries no Intent, the safe call yields null, which is not 0, so nothing
        // happens; a missing SCAN_RESULT_CODE extra defaults to 0 and is treated as success.
        if (it.data?.getIntExtra("SCAN_RESULT_CODE", 0) == 0) {
            val scan = it.data?.getParcelableExtra<HmsScan>("SCAN_RESULT")
            // A null scan or a blank or empty showResult ends here without a toast; only a
            // non-empty result reaches the shop-id parsing.
            if (!scan?.showResult.isNullOrEmpty()) {
                if (scan != null) {
                    // 截取 dzwym= 与其后 @ 之间的 Base64 内容，按 GBK 解码得到店铺 id
                    val bytes = scannedShopIdBytes(scan.showResult)
                    // Both markers must be present, in that order, with Base64 between them. Any
                    // other scan result only shows a toast.
                    if (bytes != null) {
                        // Decodes the text between the first "dzwym=" and the first "@" after it
                        // as Base64, then as GBK, to get the shop id. For example, "dzwym=MTIz@x"
                        // gives "MTIz", which becomes "123".
                        bytes.toString(Charset.forName("GBK")).apply {
                            // The decoded text is appended unchanged as the id query parameter of
                            // the shop-detail page opened in the in-app web view.
                            actions.gotoWebView("https://mall.example/scxeH5/shopDetail?id=$this")
                        }
                    } else {
                        // Uses the application context, so the toast does not depend on the
                        // activity still being around when the launcher result arrives.
                        Toast.makeText(App.CONTEXT, "条码不正确", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
    // 弹窗
    val dialogState = rememberMaterialDialogState()
    // Because the whole column scrolls vertically, every lazy grid placed inside it needs a fixed
    // height; BannerView gives its grids 152dp and 100dp containers for that reason.
    val scrollState = rememberScrollState()
    // Sections are stacked in a fixed order: header, commodity banner, business center, menus,
    // market news, then the waterfall list.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(Color(0xFFF8F8FB)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 首页头部及背景
        HomeHeaderAndBg(activity, launcher, readTotal, actions, bannerList, viewModel)
        // 轮播图
        BannerView(actions = actions, homePageModel = homePageModel, viewModel = viewModel)
        // 业务中心
        CenterView(actions = actions, viewModel = viewModel, investmentCenterList = investmentCenterList, userRole = userRole)

        // 菜单模块
        if (menuList.value.size > 0) {
            // Sorts the shared list in place on every recomposition, so the menus are numbered by
            // order.
            // 序号从1开始
            menuList.value.sortedBy { it.order }.forEachIndexed { i, menuModel ->
                ShopManager(menuModel = menuModel, actions = actions, viewModel = viewModel, dialogState = dialogState, type = i + 1)
            }
        }

        // 活动信息
        ActivityMessage(activityList = activityList,actions = actions)
        // 瀑布流
        WaterfallView(actions= actions, viewModel=viewModel, waterfallList= waterfallList)

        // The dialog state is the same object given to every ShopManager, so the dialog that
        // ShowDialog declares appears whenever that state is shown.
        ShowDialog(dialogState = dialogState, actions)
    }
}

/**
 * 观察事件
 */
private suspend fun observeEvents(owner: LifecycleOwner, state: Lifecycle.State, actions: MainActions) {
    // repeatOnLifecycle starts the block when the owner reaches CREATED and cancels it only when
    // the owner falls below that state, so with CREATED the check runs once per owner lifetime and
    // this call suspends until the owner is destroyed.
    owner.repeatOnLifecycle(state) {
        //判断是从登陆页面过来的
        if (Constant.isFromLogin) {
            actions.popUpToMain()
            // The flag is cleared after navigating, so a later check in the same process does not
            // pop back to the main screen again.
            Constant.isFromLogin = false
        }
    }
}

// 头部背景和搜索框与轮播图
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun HomeHeaderAndBg(
    activity: AppCompatActivity, launcher: ManagedActivityResultLauncher<Intent, ActivityResult>, readTotal: MutableState<ReadTotalModel>,
    actions: MainActions, bannerModelList: MutableState<List<BannerModel>>, viewModel: MainViewModel
) {
    // The outer Box overlays its children: the gradient box is drawn first and the column after
    // it, so the search bar and banner sit on top of the gradient.
    Box(modifier = Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(156.dp)
                .background(
                    brush = Brush.verticalGradient(listOf(Color(0xFF1C45EB), Color(0xFF3292F7), Color(0xD62E86F5), Color(0x8C2667F0), Color(0x001C45EB))))
        )
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 4.dp)) {
            SearchTitleBar(activity, launcher, readTotal, actions)
            // Gives a 20dp gap between the search bar and the banner.
            Spacer(modifier = Modifier.height(10.dp * 2))
            Box(modifier = Modifier.height(162.dp).fillMaxWidth().clip(RoundedCornerShape(4.dp))) {
                // The banner and its indicator are only composed once the list is non-empty; the
                // banner state is remembered from that point, so it starts fresh when the list
                // first arrives.
                if (bannerModelList.value.isNotEmpty()) {
                    val bannerState = rememberBannerState()
                    // The two true arguments match autoScroll and loop as named in the shop banner
                    // call below, so this banner auto-advances and wraps around.
                    Banner(Modifier.fillMaxSize(), bannerModelList.value.size, true, true, state = bannerState) { index ->
                        AsyncImage(
                            model = bannerModelList.value[index].imgPathUrl,
                            contentDescription = "网络图片",
                            modifier = Modifier.fillMaxSize().clickable(onClick = HomeHeaderBannerClick(bannerModelList, index, viewModel, actions)),
                            contentScale = ContentScale.FillBounds)
                    }
                    val selectedColor = Color.White; val inactiveColor = Color(0x1A000000); val size = 5.dp; val spacing = 2.dp
                    // The pager index is counted from initialPage, so the difference is reduced
                    // with floorMod over the banner count to select which indicator dot is active.
                    val currentPage = (bannerState.currentPage - bannerState.initialPage).floorMod(bannerModelList.value.size)
                    // The Smooth mode is fed currentPageOffset, so the active dot moves along with
                    // a partial swipe instead of jumping when a page settles.
                    Indicator(
                        count = bannerModelList.value.size, index = currentPage, currentPageOffset = bannerState.currentPageOffset,
                        modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 10.dp),
                        selectedIndicatorColor = selectedColor, indicatorSize = size, spaceSize = spacing, indicatorMode = IndicatorMode.Smooth,
                        normalIndicatorColor = inactiveColor)
                }
            }
        }
    }
}

/**
 * Lays out the white card below the header: a looping shop banner beside a 2x2 commodity grid,
 * then a horizontally scrolling category strip with a page indicator. All data comes from the view
 * model's home-page model, so the card fills in as soon as that model changes.
 */
@Composable
fun BannerView(
    actions: MainActions,
    homePageModel: MutableState<HomePageModel>,
    viewModel: MainViewModel,
) {

    // Only exactly four commodities are ever shown: with 7 records indices 0 to 3 are taken, while
    // with 3 records the list is empty and the grid stays blank.
    val commodityList: List<PageRecord> = if (homePageModel.value.commodityList.size >= 4) {
        homePageModel.value.commodityList.subList(0, 4)
    } else emptyList()
    val shopList = homePageModel.value.shopList
    val businessTypeInfoVoList = homePageModel.value.businessTypeInfoVoList
    // The category list is copied into a new ArrayList, so the grid and indicator below index this
    // copy rather than the model's list.
    val classifyList: MutableList<InvestmentBusinessInfo> =
        ArrayList<InvestmentBusinessInfo>().also { it.addAll(businessTypeInfoVoList) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp, start = 15.dp, end = 15.dp, bottom = 6.dp)
            .background(
                color = Color.White,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(start = 12.dp, end = 12.dp, bottom = 12.dp, top = 8.dp)

    ) {
        Spacer(modifier = Modifier.height(3.dp))
        Row(
            modifier = Modifier
                .height(152.dp)
                .background(color = Color.Transparent, shape = RoundedCornerShape(4))
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(152.dp)
            ) {
                // The shop banner and its indicator are skipped when there are no shops, so the
                // left half stays empty but keeps its weight.
                if (shopList.isNotEmpty()) {
                    val bannerState = rememberBannerState()
                    Banner(
                        modifier = Modifier.fillMaxSize(),
                        count = shopList.size,
                        autoScroll = true,
                        loop = true,
                        state = bannerState
                    ) { pos ->
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(4.dp))
                                .clickable(onClick = BannerShopDetailAction(actions, shopList, pos))
                        ) {
                            // The shop's image is loaded from its shopAddress field and stretched
                            // to fill the banner page.
                            AsyncImage(
                                model = shopList[pos].shopAddress,
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.FillBounds
                            )
                            // A shop with a null name gets an empty label; the label sits in the
                            // top-start corner over the image because it is the later child of the
                            // Box.
                            Text(
                                text = shopList[pos].shopName ?: "", modifier = Modifier
                                    .height(16.dp)
                                    .background(
                                        Brush.horizontalGradient(
                                            listOf(
                                                Color(0xFFAEAEFF),
                                                Color(0xFF1F4CED)
                                            )
                                        ),
                                        RoundedCornerShape(topStart = 4.dp, bottomEnd = 4.dp)
                                    )
                                    .padding(start = 5.dp, end = 5.dp, top = 3.dp, bottom = 0.dp),
                                color = Color.White,
                                fontWeight = FontWeight.W500,
                                textAlign = TextAlign.Center,
                                fontSize = 8.sp,
                                maxLines = 1
                            )
                        }
                    }
                    // The dot index is derived with the same floorMod mapping as the header
                    // banner, so it stays in 0 until shopList.size minus 1 while the banner loops.
                    Indicator(
                        count = shopList.size,
                        indicatorSize = 5.dp,
                        index =
                        (bannerState.currentPage - bannerState.initialPage).floorMod(shopList.size),
                        modifier = Modifier
                            .align(alignment = Alignment.BottomCenter)
                            .padding(bottom = 10.dp),
                        currentPageOffset = bannerState.currentPageOffset,
                        selectedIndicatorColor = White,
                        normalIndicatorColor = Color(0x1A000000),
                        indicatorMode = IndicatorMode.Smooth,
                        spaceSize = 2.dp
                    )
                }
            }
            Spacer(modifier = Modifier.width(5.dp))
            // With two fixed columns and at most four items, the grid forms two rows inside the
            // 152dp row height; SpaceBetween pushes the rows apart to fill that height.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            ) {
                // Each cell receives its own PageRecord, and BannerItem handles the click for that
                // record.
                items(commodityList.size) {
                    BannerItem(actions, commodityList[it])
                }
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp),
        ) {
            val rowScrollState = rememberScrollState()
            val state = rememberLazyGridState()
            val verRowState = rememberLazyStaggeredGridState()
            // The row is fixed at 480dp, four 120dp category columns, and scrolls sideways inside
            // the 100dp box; the lazy grid inside fills that width.
            Row(
                modifier = Modifier
                    .horizontalScroll(state = rowScrollState)
                    .width((120.dp) * 4)
                    .height(100.dp),
            ) {
                // With no business types neither the strip nor its indicator is composed, leaving
                // an empty 100dp box.
                if (businessTypeInfoVoList.isNotEmpty()) {
                    LazyHorizontalGrid(
                        rows = GridCells.Fixed(1),
                        modifier = Modifier.fillMaxWidth(),
                        state = state,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        items(classifyList.size) {
                            ClassifyList(classifyList[it], classifyList, actions)
                        }
                    }
                }
            }
            val index = verRowState.firstVisibleItemIndex
            if (businessTypeInfoVoList.isNotEmpty()) {
                // Shows one segment per group of four categories, rounded up: 10 categories give
                // ceil(10 / 4) = 3 segments.
                Indicator(
                    count = ceil(classifyList.size.toDouble() / 4).toInt(),
                    indicatorSize = 20.dp,
                    index = if (rowScrollState.value == rowScrollState.maxValue) {
                        classifyList.size / 4
                    } else {
                        // Otherwise the first visible index of verRowState is divided by four to
                        // get the group, so indexes 0 to 3 map to segment 0 and 4 to 7 to segment
                        // 1.
                        index / 4
                    },
                    currentPageOffset = 0f,
                    modifier = Modifier
                        .align(alignment = Alignment.BottomCenter)
                        .padding(top = 7.dp, bottom = 0.dp),
                    selectedIndicatorColor = Color(0xFF2E57E8),
                    normalIndicatorColor = Color(0x1A000000),
                    indicatorShape = CutCornerShape(0, 0, 0, 0),
                    indicatorMode = IndicatorMode.Worm,
                    spaceSize = 2.dp
                )
            }
        }
    }
}

/**
 * One cell of the commodity grid. Tapping anywhere in the cell opens the record's product page.
 */
@Composable
fun BannerItem(actions: MainActions, data: PageRecord?) {
    // The orange-to-red gradient is shared by the two corner badges drawn at the end of the cell.
    val brush = Brush.horizontalGradient(listOf(Color(0xffFF9B3F), Color(0xffFF432D)))
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable { if (data != null) BannerProductDetailAction(actions, data)() }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 6.dp, end = 3.dp)
                .background(
                    Color(0xffF3F4F6),
                    CutCornerShape(topEnd = 5.dp, bottomEnd = 5.dp)
                )
                .padding(start = 2.dp, end = 1.dp, bottom = 3.dp)
        ) {
            AsyncImage(
                model = data?.picture?.split(",")?.get(0),
                contentDescription = "",
                modifier = Modifier
                    .padding(2.dp)
                    .fillMaxWidth()
                    .weight(1f),
                contentScale = ContentScale.Crop
            )
            var label = data?.name
            // Elvis binds tighter than the comparison, so a null name counts as length 0; names
            // over six characters become six characters plus "...", so "ABCDEFGH" shows
            // "ABCDEF...".
            label = if( label?.length?: 0 > 6) "${label?.substring(0, 6) ?: ""}..." else label
            Text(
                text = label ?: "",
                color = Color(0xff252D26),
                fontWeight = FontWeight.W700,
                fontSize = 9.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(start = 9.dp, top = 3.dp, end = 9.dp)
                    .fillMaxWidth(),
            )
            // The price pill is 36dp wide with 10dp padding on each side, leaving 16dp for the
            // price text.
            Row(
                modifier = Modifier
                    .width(36.dp)
                    .align(Alignment.CenterHorizontally)
                    .background(color = Color.Red, shape = RoundedCornerShape(15.dp))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = data?.price ?: "",
                    color = Color(0xFFFFFF43),
                    fontSize = 9.sp,
                    fontWeight = FontWeight(600)
                )
            }
            Spacer(modifier = Modifier.height(2.dp))
        }
        // Drawn after the content column, so it overlays it; with no alignment it sits in the
        // Box's default top-start corner.
        Text(
            text = "抵8",
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.W700,
            fontSize = 7.sp,
            color = Color.White,
            modifier = Modifier
                .height(12.dp)
                .background(brush, RoundedCornerShape(topStart = 5.dp))
                .padding(start = 4.dp, end = 5.dp),
        )
        // The second badge is aligned to the top-end corner, mirroring the first one's rounded
        // corner on the opposite side.
        Text(
            text = "自购", textAlign = TextAlign.Center, fontWeight = FontWeight.W700,
            fontSize = 7.sp, color = Color.White,
            modifier = Modifier
                .height(12.dp)
                .align(Alignment.TopEnd)
                .background(brush, RoundedCornerShape(topEnd = 5.dp))
                .padding(start = 4.dp, end = 5.dp),
        )
    }
}

/**
 * One category; a tap opens the product list of the tapped entry's category.
 */
@Composable
fun ClassifyList(data: InvestmentBusinessInfo?, list: List<InvestmentBusinessInfo>, actions: MainActions) {
    // The 120dp width matches the 120dp-per-column width of the scrolling row in BannerView, so
    // four entries fill one indicator segment.
    Column(
        modifier = Modifier
            .width((120.dp))
            .clickable(onClick = { if (data != null) BannerCategoryAction(actions, data)() }),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null record or null URL gives an empty string model, so a blank circle is drawn in
        // place of the icon.
        AsyncImage(
            model = data?.pictureUrl ?: "",
            contentDescription = "",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.height(10.dp))
        // A long category name is cut to one line with an ellipsis, so every entry keeps the same
        // height in the 100dp strip.
        Text(
            text = data?.catName ?: "",
            color = Color(0xff252D26),
            fontWeight = FontWeight.W500,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 2.dp),
            textAlign = TextAlign.Center
        )
    }
}

// Market news section: a header row with a link to more news and a
// two-column staggered grid of activity records.
@Composable
fun ActivityMessage(activityList: MutableState<List<ActivityRecord>>, actions: MainActions) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, end = 15.dp)
            .background(color = Color.White, shape = RoundedCornerShape(4.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "市场资讯",
                    color = Color(0xFF242933).copy(alpha = 0.9f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // The clip comes before clickable so the press ripple is rounded, and the padding
            // after it enlarges the tappable area around the text and arrow.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .clickable {
                        actions.gotoWebView("https://news.example/scxeH5/activity")
                    }
                    .padding(5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("更多资讯", color = Color.Black.copy(alpha = 0.8f), fontSize = 12.sp)
                Image(
                    painter = painterResource(R.drawable.ic_home_arrow),
                    contentDescription = "",
                    modifier = Modifier.size(15.dp)
                )
            }
        }
        StaggeredVerticalGrid(
            maxColumnWidth = 2,
            spacerHeight = 10.dp
        ) {
            // One card is added per activity record in list order, and each card's click handler
            // is built from its own record by ActivityDetailAction.
            activityList.value.forEach { value ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color(0xFFEFF5FD))
                        .clickable(onClick = ActivityDetailAction(actions, value)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The image is fixed at 72dp high and stretched to the card's width, so every
                    // card's picture area is the same height whatever the source ratio.
                    AsyncImage(
                        value.aiPhotopath,
                        contentDescription = null,
                        modifier = Modifier
                            .height(72.dp)
                            .fillMaxWidth(),
                        contentScale = ContentScale.FillBounds
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(45.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // A null title shows as empty; longer titles are cut at two lines with an
                        // ellipsis inside the fixed 45dp box.
                        Text(
                            text = value.aiTitle.orEmpty(),
                            modifier = Modifier.padding(8.dp),
                            color = Color.Black,
                            fontSize = 10.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                }
            }
        }
    }
}

/**
 * Asks the uncertified user to finish real-name verification; the caller opens it through
 * dialogState.
 */
@Composable
fun ShowDialog(dialogState: MaterialDialogState, actions: MainActions) {
    // Confirming opens the ID confirmation page; "否" gives no handler of its own.
    MaterialDialog(dialogState = dialogState,
        buttons = {
            negativeButton(text = "否")
            positiveButton(text = "是", onClick = IdConfirmAction(actions))
        },
        content = ComposableSingletonsHomePageFragment.certDialogContent)
}
