/*
 * Builds the shopping mall screen in Jetpack Compose. A gradient header switches between a
 * category view and a market view, a left column lists the tab names of the active view, and a
 * lazy list on the right shows their content. ShoppingMallFragment reads its state holders
 * straight from MainViewModel, so tab choices made here write back into the view model.
 * ShoppingMallLazyColumnContent and scrollToSelectedIndex receive those same holder objects. A tab
 * tap scrolls the list, and the scrollbar's endTrigger moves the highlighted tab as the list
 * scrolls. ContentMallView3 draws one market section as a hero image over a grid of the remaining
 * entries, each opening a mall web page.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.ui.components.scroll.LazyColumnScrollbar
import com.zenberel.zhsc.smpc.ui.components.scroll.ScrollbarSelectionMode
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.clip
import coil.compose.AsyncImage
import com.zenberel.zhsc.smpc.model.InvestmentBusinessInfo
import com.zenberel.zhsc.smpc.model.InvestmentBusinessModel
import com.zenberel.zhsc.smpc.ui.components.StaggeredVerticalGrid
import kotlin.math.ceil
import com.zenberel.zhsc.smpc.ui.theme.White

/**
 * Entry composable of the screen. Apart from the list scroll state and a coroutine scope, it keeps
 * no state of its own; it only reads and writes the MutableState holders exposed by MainViewModel.
 */
@Composable
fun ShoppingMallFragment(
    actions: MainActions,
    viewModel: MainViewModel,
) {
    // Remembering the view model's MutableState object, not its value, makes each assignment
    // through the delegated var write into the view model. The raw holder is kept as
    // selectedIndexState so the scroll helper and the list content can read its current value when
    // they run.
    val selectedIndexState = remember { viewModel.selectedIndex }
    var selectedIndex by selectedIndexState
    var selectedTabName by remember { viewModel.selectedTabName }
    val classifyIndexState = remember { viewModel.classifyIndex }
    var classifyIndex by classifyIndexState
    // The two header labels always set shoppingIndex and classifyIndex to opposite values, so
    // after any label tap exactly one of them is true.
    var shoppingIndex by remember { viewModel.shoppingIndex }
    // Consumed in endTrigger below: the first trigger after it is true clears it and scrolls to
    // the selected tab instead of updating the selection.
    var homeToShopping by remember { viewModel.homeToShopping }
    val businessTypeList by remember { viewModel.businessTypeList }
    val investmentCenterTypeList by remember { viewModel.investmentCenterTypeList }
    val businessList by remember { viewModel.businessList }
    val investmentCenterAllList by remember { viewModel.investmentCenterAllList }
    val pageList by remember { viewModel.pageList }
    // These checks run during composition, so a load is requested whenever a list is still empty,
    // including the first composition before any data has arrived.
    if(pageList.size == 0){
        viewModel.getPageList()
    }
    if(businessList.size == 0){
        viewModel.queryBusinessType()
    }
    if(investmentCenterAllList.size == 0){
        viewModel.queryInvestmentCenterAll()
    }
    // listState is shared by the scrollbar, the LazyColumn and scrollToSelectedIndex, so a scroll
    // made by any of them is seen by the others. coroutineScope is tied to this composable and
    // runs the scroll calls made from click and trigger callbacks.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .background(Color(0xFFF8F8FB))
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .height(54.dp)
                .fillMaxWidth()
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xFF3292F7),
                            Color(0xFF1C45EB),
                            Color(0xFF1C45EB),
                        )
                    )
                ),
            contentAlignment = Alignment.CenterStart,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // The active label is drawn at 16sp, fully opaque. The inactive one is drawn at
                // 14sp with 80% alpha.
                val fontSize = if(classifyIndex){
                    16.sp
                }else{
                    14.sp
                }
                val fontColor = if(classifyIndex){
                    White
                }else{
                    White.copy(0.8f)
                }
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .size(
                            129.dp, 25.dp
                        )
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    White.copy(0.2f),
                                    Color(0xFF1C1E68).copy(0.2f)
                                )
                            ), shape = RoundedCornerShape(15.dp)
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    Text(
                        text = "类别",
                        modifier = Modifier.clickable {
                            // 切换到类别并选中第一项
                            classifyIndex = true
                            // Resetting selectedIndex to 0 keeps the highlight inside the new tab
                            // list, which can be shorter than the list it replaces.
                            shoppingIndex = false
                            selectedIndex = 0
                            // The first tab is 综合推荐, also before the types have loaded.
                            selectedTabName = businessTypeList.getOrElse(0) { "综合推荐" }
                        },
                        fontSize = fontSize,
                        color = fontColor,
                        fontWeight = FontWeight.Medium,
                    )
                    Image(
                        painter = painterResource(id = R.drawable.ic_shopp_mall_chage),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                        contentScale = ContentScale.Crop
                    )
                    // These shadow the outer fontSize and fontColor, so the 市场 label is styled by
                    // shoppingIndex while the 类别 label above still uses classifyIndex.
                    val fontSize = if(shoppingIndex){
                        16.sp
                    }else{
                        14.sp
                    }
                    val fontColor = if(shoppingIndex){
                        White
                    }else{
                        White.copy(0.8f)
                    }
                    Text(
                        text = "市场",
                        modifier = Modifier.clickable {
                            // 切换到市场并选中第一项
                            classifyIndex = false
                            shoppingIndex = true
                            selectedIndex = 0
                            // Same fallback as the category label: an empty market type list still
                            // yields 综合推荐 as the tab name.
                            selectedTabName = investmentCenterTypeList.getOrElse(0) { "综合推荐" }
                        },
                        fontSize = fontSize,
                        color = fontColor,
                        fontWeight = FontWeight.Medium,
                    )
                }
                Image(
                    painter = painterResource(id = R.drawable.ic_icon_search),
                    contentDescription = "search",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(top = 5.dp)
                        .clickable {
                            // The search icon does not filter locally; it opens a fixed search
                            // page in the web view.
                            actions.gotoWebView("https://mall.example/scxeH5/search")
                        }
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Business types are shown in category mode and investment center types in market
            // mode. A tab's index is its position in this list, and that index is what
            // selectedIndex holds.
            val tabNames = if(classifyIndex){ businessTypeList }else{ investmentCenterTypeList }
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(bottom = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                // Each tap sets the index and the name together, then launches the scroll in
                // coroutineScope, so the click handler returns at once.
                tabNames.forEachIndexed { index, tab->
                    TextButton(
                        modifier = Modifier.size(80.dp),
                        onClick = {
                            selectedIndex = index
                            selectedTabName = tab
                            coroutineScope.launch {
                                scrollToSelectedIndex(listState, selectedIndexState)
                            }
                        }
                    ) {
                        // The selected tab is drawn bold at 14sp in blue. Every other tab is drawn
                        // at 12sp in black, both in the serif family.
                        if(selectedIndex == index) {
                            Text(
                                text = tab,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = FontFamily.Serif,
                                color = Color(0xFF1C47EB)
                            )
                        }else{
                            Text(
                                text = tab,
                                fontSize = 12.sp,
                                color = Color.Black,
                                fontFamily = FontFamily.Serif
                            )
                        }
                    }
                }
            }
            // The thumb is transparent whether selected or not, so no scrollbar is visible. What
            // this wrapper adds here is the endTrigger callback, which reports a list index and an
            // isLoadMore flag that is not read here.
            LazyColumnScrollbar(
                listState = listState,
                rightSide = false,
                alwaysShowScrollBar = false,
                thumbColor = Color.Transparent,
                thumbSelectedColor = Color.Transparent,
                selectionMode = ScrollbarSelectionMode.Thumb,
                endTrigger = {index, isLoadMore->
                    // 从首页跳转过来时先滚动到选中项
                    if(homeToShopping) {
                        // Clearing the flag before launching means the scroll to the tab chosen on
                        // the home page happens only once; every later trigger takes the else
                        // branch.
                        homeToShopping = false
                        coroutineScope.launch {
                            scrollToSelectedIndex(listState, selectedIndexState)
                        }
                    }else{
                        // Outside the home-page case, the reported index becomes the highlighted
                        // tab, so the left column follows the list as it scrolls.
                        selectedIndex = index
                    }
                }) {
                LazyColumn(state = listState, reverseLayout = false) {
                // ShoppingMallLazyColumnContent returns a function that is invoked with this
                // LazyListScope to add the items. The view model's holders are passed as objects,
                // not values, so the content reads their current state.
                ShoppingMallLazyColumnContent(
                    classifyNames = viewModel.businessTypeList,
                    mallNames = viewModel.investmentCenterTypeList,
                    classifyIndex = classifyIndexState,
                    actions = actions,
                    pageList = viewModel.pageList,
                    viewModel = viewModel,
                    investmentAllList = viewModel.investmentCenterAllList,
                    businessList = viewModel.businessList,
                    selectedIndex = selectedIndexState
                )(this)
                }
            }
        }
    }
}
// -------------------------------- ShoppingMallFragment end --------------------------------

@Composable
fun ContentMallView3(name: String, actions: MainActions, viewModel: MainViewModel, investmentList: MutableState<List<InvestmentBusinessModel>>) {
    // Gathers the entries of every record whose center name equals name, concatenating their lists
    // in order. If the view draws at all, code comes from a matching record, the last one, and
    // every link below sends it as shopMarketId.
    var code: String? = ""
    val centerItems: MutableList<InvestmentBusinessInfo> = ArrayList<InvestmentBusinessInfo>()
    for (i in investmentList.value.indices) {
        if (name == investmentList.value.get(i).investmentCenterName) {
            centerItems.addAll(investmentList.value.get(i).list)
            code = investmentList.value.get(i).investmentCenter
        }
    }

    // A market without entries shows no section
    if (centerItems.isEmpty()) return
    // 高度：大图下方其余项每两项一行
    val gridRows = ceil((centerItems.size - 1).toDouble() / 2).toInt()

    // Height example: with 6 entries, 5 remain below the hero image, so gridRows = ceil(5/2) = 3
    // and the section is 3*72 + 120 + 44 = 380dp tall. A single entry gives 0 rows and 164dp. 120
    // is the hero box height, and 72 is the tile height per row of two.
    Column(Modifier.fillMaxWidth().height((gridRows * 72 + 120 + 44).dp).padding(start = 12.dp, end = 12.dp, top = 12.dp)
        .background(
            Color.White, RoundedCornerShape(
                bottomStart = 4.dp,
                bottomEnd = 4.dp
            )
        )
    ) {
        // The first item of centerItems is always the hero image.
        Box(Modifier.fillMaxWidth().height(120.dp).clickable {
            // 热门大图点击
            actions.gotoWebView("https://mall.example/scxeH5/mallCenter?shopNewAreaId=" + centerItems.get(0).newCatId + "&shopMarketId=" + code + "&investmentCenterName=" + name)
        }
        ) {
            // The hero image fills the 120dp box and is clipped to 4dp corners. FillBounds
            // stretches it to the box without keeping its aspect ratio.
            AsyncImage(
                model = centerItems.get(0).pictureUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.FillBounds
            )
            // Declared after the image, the market name and arrow are stacked above it in the Box,
            // at its bottom-left corner.
            Row(Modifier.padding(start = 12.dp, bottom = 12.dp).height(23.dp).align(Alignment.BottomStart),
                verticalAlignment = Alignment.CenterVertically) {
                Text(name, Modifier.align(Alignment.CenterVertically),
                    color = White, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                Image(painter = painterResource(R.drawable.ic_icon_main_arrow), contentDescription = null,
                    modifier = Modifier.padding(start = 12.dp),
                    contentScale = ContentScale.Crop)
            }
        }
        // The grid holds every item after the first, so its row count matches gridRows in the height
        // above.
        StaggeredVerticalGrid(modifier = Modifier.padding(start = 10.dp, end = 10.dp, top = 2.dp, bottom = 10.dp),
            maxColumnWidth = 2,
            10.dp,
            content = {
                for (i in centerItems.subList(1, centerItems.size)) {
                    // Each tile opens the same mall-center page as the hero image, but with this
                    // entry's newCatId. All tiles share code and name.
                    Box(modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(72.dp).clickable {
                        actions.gotoWebView("https://mall.example/scxeH5/mallCenter?shopNewAreaId=" + i.newCatId + "&shopMarketId=" + code + "&investmentCenterName=" + name)
                    }
                    ) {
                        // Tiles are 72dp high to match the 72 per row used in the section height.
                        // The corner radius is 30dp for the 童装中心 market and 16dp for every other
                        // market.
                        AsyncImage(
                            model = i.pictureUrl,
                            contentDescription = null,
                            modifier = Modifier.height(72.dp).fillMaxWidth().clip(RoundedCornerShape(if (name == "童装中心") 30.dp else 16.dp)),
                            contentScale = ContentScale.FillBounds
                        )
                        // A null newCat shows as an empty label. The label sits at the tile's
                        // bottom center, drawn over the image.
                        Text(i.newCat ?: "",
                            Modifier.padding(bottom = 5.dp).align(Alignment.BottomCenter),
                            color = White, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                    }
                }
            })
    }
}

/**
 * Shows one fixed line of text and takes no parameters or state.
 */
@Composable
private fun ContentMallView4() {
    Text(text = "第三个标签页的内容")
}
