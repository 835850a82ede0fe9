package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.model.InvestmentBusinessInfo
import com.zenberel.zhsc.smpc.model.InvestmentBusinessModel
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.ui.components.StaggeredVerticalGrid
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import kotlin.math.ceil

@Composable
private fun ContentMallView2(
    actions: MainActions,
    model: MainViewModel, investmentCenterName: String, bean: MutableState<List<InvestmentBusinessModel>>
) {
    var investmentCenter = ""
    val dataList = mutableListOf<InvestmentBusinessInfo>()
    // Every model whose name matches adds its list, in order. If several match, investmentCenter
    // keeps the last one's value.
    bean.value.forEach {
        if (investmentCenterName == it.investmentCenterName) {
            investmentCenter = it.investmentCenter
            dataList.addAll(it.list)
        }
    }
    // 计算Column高度: 首项图片120dp + 每行72dp + 44dp
    // rows = ceil(subList.size / 3)，subList.size = dataList.size - 1
    val gridRows = ceil((dataList.size - 1).toDouble() / 3).toInt()
    // E.g. 8 entries give 7 grid tiles and ceil(7/3) = 3 rows, so 120 + 216 + 44 = 380dp. A single
    // entry gives 0 rows and 164dp.
    val columnHeight = (120 + gridRows * 72 + 44).dp
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(columnHeight)
            .padding(start = 12.dp, top = 12.dp, end = 12.dp)
            .background(Color.White, shape = RoundedCornerShape(bottomEnd = 4.dp, bottomStart = 4.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The first entry of dataList is the banner, so it must exist by this point. The grid
        // takes the rest.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .clickable {
                    // This is the same target as the grid tiles, using the banner entry's
                    // newCatId.
                    actions.gotoWebView.invoke(
                        "https://shop.example/scxeH5/mallCenter" +
                                "?shopNewAreaId=${dataList[0].newCatId}" +
                                "&shopMarketId=${investmentCenter}" +
                                "&investmentCenterName=${investmentCenterName}"
                    )
                }
        ) {
            AsyncImage(
                model = dataList[0].pictureUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.FillBounds
            )
            // Box stacks its children, so this label row is drawn over the bottom-left of the
            // banner image.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 12.dp, bottom = 12.dp)
                    .height(23.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    investmentCenterName,
                    Modifier.align(Alignment.CenterVertically),
                    Color(0xFFFFFFFF),
                    16.sp,
                    fontWeight = FontWeight.Medium
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_icon_main_arrow),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .padding(start = 12.dp)
                )
            }
        }
        // This column count must match the divisor 3 in gridRows, or the fixed Column height will
        // clip tiles or leave a gap.
        StaggeredVerticalGrid(
            Modifier.padding(start = 10.dp, top = 2.dp, end = 10.dp, bottom = 10.dp),
            3,
            12.dp
        ) {
            // subList is a view starting at index 1, so the banner entry never appears again in
            // the grid.
            dataList.subList(1, dataList.size).forEach { info ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .height(72.dp)
                        .clickable {
                            actions.gotoWebView.invoke(
                                "https://shop.example/scxeH5/mallCenter" +
                                        "?shopNewAreaId=${info.newCatId}" +
                                        "&shopMarketId=${investmentCenter}" +
                                        "&investmentCenterName=${investmentCenterName}"
                            )
                        }
                ) {
                    AsyncImage(
                        model = info.pictureUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .height(72.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp)),
                        contentScale = ContentScale.FillBounds
                    )
                    // A null newCat shows an empty label instead of the text "null".
                    Text(
                        info.newCat ?: "",
                        Modifier
                            .padding(bottom = 5.dp)
                            .align(Alignment.BottomCenter),
                        Color(0xFFFFFFFF),
                        12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}
