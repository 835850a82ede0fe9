package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.model.InvestmentBusinessModel
import com.zenberel.zhsc.smpc.model.MenuModel
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.vanpra.composematerialdialogs.MaterialDialogState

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
    userRole: State<String>,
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
                itemsIndexed(investmentCenterList.value) { _, item ->
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxSize(1f)
                            .padding(8.dp)
                            .NoRippleClickRound(4.dp) {
                                // A tap writes the item's code, then the selection flag, then its
                                // name, so anything reading the selection sees the code and name
                                // of the same item.
                                viewModel.userInvestmentCenter.value = item.code
                                viewModel.isInvestmentCCenter.value = true
                                viewModel.userInvestmentCenterName.value = item.name
                            },
                    ) {
                        // Only centerName is constrained. It is linked to all four parent edges
                        // with wrapContent size, which centres the text block in the cell.
                        val (centerName, buildingNumber, buildingArea) = createRefs()
                        Box(
                            modifier = Modifier.constrainAs(centerName) {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                bottom.linkTo(parent.bottom)
                                width = Dimension.wrapContent
                                height = Dimension.wrapContent
                            },
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Top
                            ) {
                                // A null name becomes an empty string, so the cell still lays out
                                // its three text lines.
                                Text(
                                    text = item.name?:"",
                                    color = Color(0xFF25396B),
                                    fontSize = 12.nsp,
                                    fontWeight = FontWeight.W600,
                                    textAlign = TextAlign.Center
                                )
                                Spacer(modifier = Modifier.height(1.dp))
                                Text(
                                    text = "楼栋数：${item.buildingNumber}",
                                    color = Color(0xFF707D9D),
                                    fontSize = 10.nsp,
                                    fontWeight = FontWeight.W400,
                                    textAlign = TextAlign.Center
                                )
                                Spacer(modifier = Modifier.height(2.dp))
                                Text(
                                    text = "总面积：${item.getNullBuildingAreaOrBuildingArea()}㎡",
                                    color = Color(0xFF707D9D),
                                    fontSize = 10.nsp,
                                    fontWeight = FontWeight.W400,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }


                    }
                }
            }
        )
    }
}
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
            Spacer(modifier = Modifier.height(10.dp))
            if (menuModel.imMenuAppVoList.isNotEmpty()){
                LazyVerticalGrid(
                    GridCells.Fixed(5),
                    modifier = Modifier.fillMaxWidth(),
                    userScrollEnabled = false,
                    content = {
                        itemsIndexed(menuModel.imMenuAppVoList) { _, menuApp ->
                            menuApp.apply {
                                ConstraintLayout(
                                    modifier = Modifier
                                        .wrapContentWidth()
                                        .height(item1Height)
                                        .padding(5.dp)
                                        .NoRippleClickRound(4.dp) {
                                            // Every app opens its url in the web view, whatever
                                            // its appType. "外链" only changes the icon.
                                            actions.navigateToWebView(url)
                                        },
                                ) {
                                    // Only buy is constrained. It is linked to top, start and end
                                    // but not bottom, so the title row sits at the top of the cell
                                    // and is centred horizontally.
                                    val (buy, buySum, buySumLable) = createRefs()
                                    Box(modifier = Modifier.constrainAs(buy) {
                                        top.linkTo(parent.top)
                                        start.linkTo(parent.start)
                                        end.linkTo(parent.end)
                                        width = Dimension.wrapContent
                                        height = Dimension.wrapContent
                                    }) {
                                        Row(
                                            verticalAlignment = Alignment.Top
                                        ) {
                                            // lineHeight is fixed at 15 against a 12 font size, so
                                            // wrapped titles keep even line spacing within the
                                            // cell height.
                                            Text(
                                                text = title?:"",
                                                color = Color(0xFF25396B),
                                                fontSize = 12.nsp,
                                                lineHeight = 15.nsp,
                                                fontWeight = FontWeight.W400,
                                                textAlign = TextAlign.Center
                                            )
                                            Spacer(modifier = Modifier.width(1.dp))
                                            // Apps of type "外链" get a 10dp link icon, nudged down
                                            // 3dp to line up with the title's first line.
                                            if (appType == "外链") {
                                                Image(
                                                    painter = painterResource(id = R.drawable.icon_link),
                                                    contentDescription = "",
                                                    modifier = Modifier
                                                        .padding(top = 3.dp)
                                                        .size(10.dp)
                                                        .align(Alignment.Top)
                                                )
                                            } else {
                                                // Here size(0.dp) comes before padding, so the
                                                // padding adds nothing and the spacer takes no
                                                // space. The row width is the title plus the 1dp
                                                // gap.
                                                Spacer(
                                                    modifier = Modifier
                                                        .size(0.dp)
                                                        .padding(top = 3.dp)
                                                        .align(Alignment.Top)
                                                )
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                )
            }
        }
    }
}
