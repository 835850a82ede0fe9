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
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 首页：保存页面状态、触发数据加载、处理扫码结果并布局页面
@Composable
fun HomePageFragment(actions: MainActions, viewModel: MainViewModel) {

    // Throws ClassCastException if the host context is not an AppCompatActivity.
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
    val userRole = derivedStateOf { userModel.value.role }
    // 投资业务中心
    val investmentCenterList = remember { viewModel.investmentCenterList }
    // 热门商品
    val waterfallList = remember { viewModel.waterfallList }
    // 触发获取菜单列表
    if (Constant.isRefreshHomeMenu || menuList.value.size == 0) viewModel.getAppMenu()

    // 触发获取活动列表
    if (activityList.value.size == 0) viewModel.getActivityList_2()

    // 触发获取公告信息
    if (announcement.value.id == 0) viewModel.getIndexAnnouncement()


    // 触发获取轮播图列表
    if (bannerList.value.size == 0) viewModel.getBanner()

    // 触发获取投资业务中心数据
    if (investmentCenterList.value.size == 0) viewModel.queryInvestmentCenter()

    // 触发获取首页数据
    val homePageModel = remember { viewModel.homePageModel }
    // Reloads if any of the three lists is empty. Like the checks above, this runs again on every
    // recomposition until data arrives.
    if (homePageModel.value.shopList.isEmpty() || homePageModel.value.commodityList.isEmpty() || homePageModel.value.businessTypeInfoVoList.isEmpty()) {
        viewModel.queryForHomepage()

    }
    // 触发获取瀑布流商品列表
    if (waterfallList.value.size == 0) viewModel.queryGoodsForHomepage()

    // 触发获取最新消息（已登录时）
    LaunchedEffect("getNewestMessage") {
        // The constant key means this check runs only once per entry into composition. An empty
        // token is treated as not logged in.
        if (messageNewestList.size == 0 && DataStoreUtils.getSyncData("token", "").isNotEmpty()) {
            viewModel.getNewestMessage()
        }
    }
    // 监听事件
    val owner = LocalLifecycleOwner.current
    // The constant key starts this once per entry into composition. The job runs in the owner's
    // lifecycleScope, so it outlives this composable until the owner is destroyed.
    LaunchedEffect("isHasLogin") {
        owner.lifecycleScope.launch(Dispatchers.Main){
            observeEvents(
                owner,
                Lifecycle.State.CREATED,
                actions
            )
        }
    }

    //扫一扫定义
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // A missing result code defaults to 0 and counts as success. Null data, as on cancel,
        // makes the comparison false, so nothing happens.
        if (it.data?.getIntExtra("SCAN_RESULT_CODE", 0) == 0) {
            val obj = it.data?.getParcelableExtra<HmsScan>("SCAN_RESULT")
            if (!obj?.showResult.isNullOrEmpty()) {
                if (obj != null) {
                    // Both markers must be present. Any other scan result only shows a toast.
                    if (obj.showResult.contains("dzwym=") && obj.showResult.contains("@")) {
                        // 截取 dzwym= 与 @ 之间的 Base64 内容，按 GBK 解码得到店铺 id
                        val str = obj.showResult.substring(
                            obj.showResult.indexOf("dzwym=") + 6, obj.showResult.indexOf("@")
                        )
                        // Decodes the text between the first "dzwym=" and the first "@" as Base64,
                        // then as GBK, to get the shop id. For example, "dzwym=MTIz@x" gives
                        // "MTIz", which becomes "123". Invalid Base64 throws. The "@" must come
                        // after "dzwym=" or substring throws.
                        Base64.getDecoder().decode(str).toString(Charset.forName("GBK")).apply {
                            actions.gotoWebView("https://mall.example/scxeH5/shopDetail?id=$this")
                        }
                    } else {
                        Toast.makeText(App.CONTEXT, "条码不正确", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
    // 弹窗
    val dialogState = rememberMaterialDialogState()
    val scrollState = rememberScrollState()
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
        BannerView(actions = actions, state = homePageModel, model = viewModel)
        // 业务中心
        CenterView(actions = actions, viewModel = viewModel, investmentCenterList = investmentCenterList, state = userRole)

        // 菜单模块
        if (menuList.value.size > 0) {
            // Sorts the shared list in place on every recomposition, so the menus are numbered by
            // order.
            menuList.value.sortBy { it.order }
            // 序号从1开始
            menuList.value.forEachIndexed { i, menuModel ->
                ShopManager(menuModel = menuModel, actions = actions, viewModel = viewModel, dialogState = dialogState, i = i + 1)
            }
        }

        // 活动信息
        ActivityMessage(state = activityList,actions = actions)
        // 瀑布流
        WaterfallView(actions= actions, viewModel=viewModel, waterfallList= waterfallList)

        ShowDialog(state = dialogState,actions)
    }
}

/**
 * 观察事件
 */
private suspend fun observeEvents(owner: LifecycleOwner, state: Lifecycle.State, actions: MainActions) {
    // The block restarts each time the owner reaches CREATED again.
    owner.repeatOnLifecycle(state) {
        //判断是从登陆页面过来的
        if (Constant.itisLoginIn) {
            actions.gotoPage(Screen.HomePage)
            // The flag is cleared after navigating, so the redirect happens once per login.
            Constant.itisLoginIn = false
        }
    }
}
