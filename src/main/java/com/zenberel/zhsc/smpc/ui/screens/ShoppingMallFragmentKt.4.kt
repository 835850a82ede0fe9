package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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

/**
 * Shows one investment center: its first entry as a 120dp banner and the remaining entries in a
 * three-column grid, each opening the mall page in a web view.
 */
@Composable
private fun ContentMallView5(
    name: String,
    actions: MainActions,
    viewModel: MainViewModel,
    investmentList: MutableState<List<InvestmentBusinessModel>>
) {
    // Stays empty when no model matches name, so the links then carry an empty shopMarketId.
    var investmentCenter = ""
    val list = ArrayList<InvestmentBusinessInfo>()

    // Every model with a matching name is merged in list order; if several match, investmentCenter
    // comes from the last one.
    investmentList.value.forEach { model ->
        if (name == model.investmentCenterName) {
            investmentCenter = model.investmentCenter
            list.addAll(model.list)
        }
    }
    // 120dp header image, 92dp per grid row of three items, plus 50dp spacing
    val height = (120 + (ceil((list.size - 1) / 3.0) * 92)).toInt() + 50
    // Example: 7 entries leave 6 for the grid, ceil(6 / 3) = 2 rows, so 120 + 184 + 50 = 354dp; a
    // single entry gives 170dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(height.dp)
            .padding(start = 12.dp, top = 12.dp, end = 12.dp)
            .background(
                color = Color.White,
                shape = RoundedCornerShape(bottomEnd = 4.dp, bottomStart = 4.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // list must hold at least one entry, since the banner reads list[0] and the grid slices
        // from index 1.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
            .clickable {
                actions.gotoWebView("https://mall-portal.example/scxeH5/mallCenter?shopNewAreaId=${list[0].newCatId}&shopMarketId=$investmentCenter&investmentCenterName=$name")
            }
        ) {
            AsyncImage(
                model = list[0].pictureUrl,
                contentScale = ContentScale.FillBounds,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape = RoundedCornerShape(4.dp))
            )
            Row(
                modifier = Modifier
                    .padding(start = 12.dp, bottom = 12.dp)
                    .height(23.dp)
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = name,
                    modifier = Modifier.align(alignment = Alignment.CenterVertically),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_icon_main_arrow),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.padding(start = 12.dp)
                )
            }
        }

        StaggeredVerticalGrid(
            modifier = Modifier.padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 10.dp),
            maxColumnWidth = 10.dp,
            maxColumnCount = 3
        ) {
            // Index 0 is already used by the banner, so the grid starts at the second entry.
            list.subList(1, list.size).forEach { info ->
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .clickable {
                        actions.gotoWebView("https://mall-portal.example/scxeH5/mallCenter?shopNewAreaId=${info.newCatId}&shopMarketId=$investmentCenter&investmentCenterName=$name")
                    },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A 36dp corner radius is half the 72dp height, so each picture gets fully
                    // rounded ends.
                    AsyncImage(
                        model = info.pictureUrl,
                        contentScale = ContentScale.FillBounds,
                        contentDescription = null,
                        modifier = Modifier
                            .height(72.dp)
                            .fillMaxWidth()
                            .clip(shape = RoundedCornerShape(36.dp))
                    )
                    // A null category name shows as blank text, so the cell keeps its layout.
                    Text(
                        text = info.newCat ?: "",
                        modifier = Modifier
                            .padding(top = 5.dp)
                            .align(Alignment.CenterHorizontally),
                        color = Color.Black,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}

@Composable
private fun ContentMallView6() {
    Text("第三个标签页的内容")
}
