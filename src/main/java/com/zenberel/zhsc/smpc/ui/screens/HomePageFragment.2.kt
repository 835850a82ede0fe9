package com.zenberel.zhsc.smpc.ui.screens

import android.annotation.SuppressLint
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.zenberel.zhsc.smpc.model.BannerModel
import com.zenberel.zhsc.smpc.model.ReadTotalModel
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.ui.components.Banner
import com.zenberel.zhsc.smpc.ui.components.floorMod
import com.zenberel.zhsc.smpc.ui.components.rememberBannerState
import com.zenberel.zhsc.smpc.ui.components.indicator.Indicator
import com.zenberel.zhsc.smpc.ui.components.indicator.IndicatorMode
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel

// 首页 Compose 入口
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun HomePageCompose(
    modifier: Modifier = Modifier,
    mainViewModel: MainViewModel,
    activity: AppCompatActivity,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    actions: MainActions
) {
    // remember keeps the first state objects taken from the view model. Reading their value later
    // still recomposes when the view model writes to them.
    val bannerModelList = remember { mainViewModel.bannerModelList }
    val hotSearchKey = remember { mainViewModel.hotSearchKey }
    val readTotal = remember { mainViewModel.readTotal }

    // Keyed on Unit, so both requests run when this screen enters composition, not on
    // recomposition. readTotal is only read here, never requested.
    LaunchedEffect(Unit) {
        mainViewModel.getBannerInfo()
        mainViewModel.getHotSearchKey()
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 50.dp)
    ) {
        item {
            HomeHeaderAndBg(activity, launcher, readTotal, actions, bannerModelList, mainViewModel)
        }
        // Index 0 matches no branch and draws nothing. The header is the separate item above, so
        // the sections are 1 to 6.
        items(7) { i ->
            when(i) {
                1 -> HomeLit(readTotal, actions)
                2 -> HomeLythqx(actions)
                3 -> HomeCord(actions)
                4 -> HotSearch(hotSearchKey, actions)
                5 -> OfficialAbout()
                6 -> OfficialQR(mainViewModel, launcher)
            }
        }
    }
}

// 头部背景和搜索框与轮播图
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun HomeHeaderAndBg(
    activity: AppCompatActivity, launcher: ManagedActivityResultLauncher<Intent, ActivityResult>, readTotal: MutableState<ReadTotalModel?>,
    actions: MainActions, bannerModelList: MutableState<List<BannerModel>>, viewModel: MainViewModel
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        // Drawn first, so it sits beneath the column. The gradient ends at alpha 0 and fades into
        // the page.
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
            Spacer(modifier = Modifier.height(10.dp * 2))
            Box(modifier = Modifier.height(162.dp).fillMaxWidth().clip(RoundedCornerShape(4.dp))) {
                // Banner, its state and the indicator exist only while the list is non-empty, so
                // the count passed to Banner, floorMod and Indicator is never zero.
                if (bannerModelList.value.isNotEmpty()) {
                    // This is remembered inside the branch, so it is discarded when the list
                    // empties and created fresh when banners return.
                    val bannerState = rememberBannerState()
                    Banner(Modifier.fillMaxSize(), bannerModelList.value.size, true, true, state = bannerState) { index ->
                        AsyncImage(
                            model = bannerModelList.value[index].imgPathUrl,
                            contentDescription = "网络图片",
                            modifier = Modifier.fillMaxSize().clickable {
                                // pushType 0 opens the book, 1 opens chapters, and 2 opens
                                // chapters only if the online check passes. Any other value makes
                                // the click do nothing.
                                if (bannerModelList.value[index].pushType == 0) actions.goBookDetail(bannerModelList.value[index].businessId)
                                else if (bannerModelList.value[index].pushType == 1) actions.goChapterDetail(bannerModelList.value[index].businessId, "")
                                else if (bannerModelList.value[index].pushType == 2) {
                                    viewModel.checkBookHaveOnline(bannerModelList.value[index].businessId) {
                                        if (it) {
                                            actions.goChapterDetail(bannerModelList.value[index].businessId, "")
                                        }
                                        else {
                                            showToast("暂无该书的相关书籍章节")
                                        }
                                    }
                                }
                            },
                            contentScale = ContentScale.FillBounds)
                    }
                    // The inactive dot is black at 0x1A/0xFF alpha, about 10%.
                    val selectedColor = Color.White; val inactiveColor = Color(0x1A000000); val size = 5.dp; val spacing = 2.dp
                    // The page is measured from the pager's initial page and reduced by the banner
                    // count, so the indicator gets a position in its own range.
                    val currentPage = floorMod(bannerState.currentPage - bannerState.initialPage, bannerModelList.value.size)
                    Indicator(
                        count = bannerModelList.value.size, activeIndex = currentPage, percent = bannerState.currentPageOffset,
                        modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 10.dp),
                        indicatorColor = selectedColor, indicatorRadius = size, indicatorSpace = spacing, mode = IndicatorMode.Smooth,
                        indicatorUnselectedColor = inactiveColor)
                }
            }
        }
    }
}
