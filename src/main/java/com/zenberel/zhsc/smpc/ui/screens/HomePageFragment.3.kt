package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenberel.zhsc.smpc.model.HomePageModel
import com.zenberel.zhsc.smpc.model.InvestmentBusinessInfo
import com.zenberel.zhsc.smpc.model.PageRecord
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.ui.components.Banner
import com.zenberel.zhsc.smpc.ui.components.floorMod
import com.zenberel.zhsc.smpc.ui.components.rememberBannerState
import com.zenberel.zhsc.smpc.ui.components.indicator.Indicator
import com.zenberel.zhsc.smpc.ui.components.indicator.IndicatorMode
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import kotlin.math.ceil

/**
 * Reads homePageModel.value while composing, so replacing the model's value recomposes the whole
 * block with the new lists.
 */
@Composable
fun BannerView(
    actions: MainActions,
    homePageModel: MutableState<HomePageModel>,
    viewModel: MainViewModel,
) {

    // The right-hand grid shows exactly the first four commodities (2 columns by 2 rows). With
    // fewer than four, the list is empty and the grid renders nothing rather than a partial set.
    val commodityList: List<PageRecord> = if (homePageModel.value.commodityList.size >= 4) {
        homePageModel.value.commodityList.subList(0, 4)
    } else emptyList()
    val shopList = homePageModel.value.shopList
    val businessTypeInfoVoList = homePageModel.value.businessTypeInfoVoList
    // A new ArrayList holding the same elements, so this list is separate from the model's list.
    // It is what ClassifyList and navigation receive.
    val classifyListList: MutableList<InvestmentBusinessInfo> =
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
                // The banner, its state and its indicator exist only when there are shops, so
                // Banner never gets a count of 0.
                if (shopList.isNotEmpty()) {
                    val bannerState = rememberBannerState()
                    Banner(
                        modifier = Modifier.fillMaxSize(),
                        count = shopList.size,
                        enableAutoScroll = true,
                        isInfiniteLoop = true,
                        state = bannerState
                    ) { pos ->
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(4.dp))
                                .clickable { actions.toGoods(shopList[pos].commodityInfo) }
                        ) {
                            AsyncImage(
                                model = shopList[pos].shopAddress,
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.FillBounds
                            )
                            // The Box has no alignment set here, so the name label sits at the
                            // top-start corner over the image.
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
                    // The page number is measured from initialPage, so the first shop shown maps
                    // to dot 0 wherever the infinite loop starts. floorMod wraps the difference
                    // into 0 until shopList.size, so with 3 shops a difference of -1 gives dot 2.
                    Indicator(
                        count = shopList.size,
                        indicatorSize = 5.dp,
                        index =
                        (bannerState.currentPage - bannerState.initialPage).floorMod(shopList.size),
                        modifier = Modifier
                            .align(alignment = Alignment.BottomCenter)
                            .padding(bottom = 10.dp),
                        currentPageOffset = bannerState.currentPageOffset,
                        selectedIndicatorColor = Color(0xffffffff),
                        normalIndicatorColor = Color(0x1A000000),
                        indicatorMode = IndicatorMode.Smooth,
                        spaceSize = 2.dp
                    )
                }
            }
            Spacer(modifier = Modifier.width(5.dp))
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            ) {
                // Runs either 0 or 4 times, because of how commodityList is built above.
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
            val sta = rememberScrollState()
            val state = rememberLazyGridState()
            val verRowState = rememberLazyStaggeredGridState()
            // Each ClassifyList is 120dp wide, so this 480dp row fits exactly four categories. Any
            // beyond four are reached by the horizontal scroll.
            Row(
                modifier = Modifier
                    .horizontalScroll(state = sta)
                    .width((120.dp) * 4)
                    .height(100.dp),
            ) {
                if (businessTypeInfoVoList.isNotEmpty()) {
                    LazyHorizontalGrid(
                        rows = GridCells.Fixed(1),
                        modifier = Modifier.fillMaxWidth(),
                        state = state,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        items(classifyListList.size) {
                            ClassifyList(classifyListList[it], classifyListList, actions)
                        }
                    }
                }
            }
            val index = verRowState.firstVisibleItemIndex
            if (businessTypeInfoVoList.isNotEmpty()) {
                // One dot per group of four categories. For example, 10 categories give ceil(10 /
                // 4) = 3 dots.
                Indicator(
                    count = ceil(classifyListList.size.toDouble() / 4).toInt(),
                    indicatorSize = 20.dp,
                    index = if (sta.value == sta.maxValue) {
                        // Once the scroll reaches its end, the last group is highlighted. With 10
                        // categories, 10 / 4 = 2, which is the third dot.
                        classifyListList.size / 4
                    } else {
                        // Integer division maps an item index to its group of four. Items 4 to 7
                        // give dot 1.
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
 * One cell of the commodity grid. Tapping anywhere in the cell passes the record, which may be
 * null, to toGoods.
 */
@Composable
fun BannerItem(actions: MainActions, data: PageRecord?) {
    val brush = Brush.horizontalGradient(listOf(Color(0xffFF9B3F), Color(0xffFF432D)))
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable { actions.toGoods(data) }) {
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
                model = data?.photoUrl?.split(",")?.get(0),
                contentDescription = "",
                modifier = Modifier
                    .padding(2.dp)
                    .fillMaxWidth()
                    .weight(1f),
                contentScale = ContentScale.Crop
            )
            var texts = data?.mainTitle
            // Elvis binds tighter than >, so a null title counts as length 0 and stays null. It is
            // then shown as "". A title longer than six characters keeps its first six followed by
            // "...", so 8 characters become 6 plus "...".
            texts = if( texts?.length?: 0 > 6) "${texts?.substring(0, 6) ?: ""}..." else texts
            Text(
                text = texts ?: "",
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
                    text = data?.money ?: "",
                    color = Color(0xffff43.toLong()),
                    fontSize = 9.sp,
                    fontWeight = FontWeight(600)
                )
            }
            Spacer(modifier = Modifier.height(2.dp))
        }
        // Drawn after the Column at the Box's default top-start alignment, so this badge overlays
        // the image's top-left corner.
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
        // The same badge style as above, pinned to the top-end corner.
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
 * Passes the whole category list as well as the tapped entry, so toList receives the siblings too.
 * A null entry or a null name is sent as an empty name.
 */
@Composable
fun ClassifyList(data: InvestmentBusinessInfo?, list: List<InvestmentBusinessInfo>, actions: MainActions) {
    Column(
        modifier = Modifier
            .width((120.dp))
            .clickable(onClick = { actions.toList(data, data?.catName ?: "", list) }),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AsyncImage(
            model = data?.busImg ?: "",
            contentDescription = "",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.height(10.dp))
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
