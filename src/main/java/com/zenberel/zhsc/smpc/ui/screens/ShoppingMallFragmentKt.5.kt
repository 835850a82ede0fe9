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

// This part of the file holds the mall content composable for one investment centre,
// with its banner, its grid of further items, and a small state setter.

@Composable
private fun ContentMallView7(
    name: String,
    actions: MainActions,
    viewModel: MainViewModel,
    investmentList: MutableState<List<InvestmentBusinessModel>>
) {
    // Fixed part of the column height: 120dp banner plus 44dp, added once to the per-item height
    // below (120 + 44 = 164).
    val spacingDp = ((120.dp + 44.dp).value).toInt()
    val list = mutableListOf<InvestmentBusinessInfo>()
    var investmentCenter = ""
    // Items from every entry with a matching centre name are joined in order. investmentCenter
    // keeps the value from the last matching entry, and stays "" if none match.
    for (item in investmentList.value) {
        if (name == item.investmentCenterName) {
            investmentCenter = item.investmentCenter
            list.addAll(item.list)
        }
    }

    // The list must hold at least one item, because the banner reads list[0] and the grid takes
    // subList(1, size). Otherwise both throw.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            // Banner and spacing, plus 94dp for each further item
            .height(
                ((94.dp * (list.size - 1)).value + spacingDp).dp
            )
            .padding(start = 12.dp, top = 12.dp, end = 12.dp)
            .background(
                color = Color.White,
                shape = RoundedCornerShape(bottomEnd = 4.dp, bottomStart = 4.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .clickable {
                    // The banner links with the first item's newCatId, plus the centre and name
                    // shared by all items.
                    actions.gotoWebView(
                        "https://mall.example/scxeH5/mallCenter?shopNewAreaId=${list[0].newCatId}&shopMarketId=${investmentCenter}&investmentCenterName=${name}"
                    )
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Drawn first, so the name row in the same Box paints over the image.
            AsyncImage(
                model = list[0].pictureUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.FillBounds
            )
            Row(
                modifier = Modifier
                    .padding(start = 12.dp, bottom = 12.dp)
                    .height(23.dp)
                    .align(alignment = Alignment.BottomStart),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = name,
                    modifier = Modifier.align(alignment = Alignment.CenterVertically),
                    color = Color(0xFFFFFFFF),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_icon_main_arrow),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 12.dp),
                    contentScale = ContentScale.Crop
                )
            }
        }

        // With maxColumns = 1, every further item stacks in a single full-width column.
        StaggeredVerticalGrid(
            modifier = Modifier.padding(start = 10.dp, top = 2.dp, end = 10.dp, bottom = 10.dp),
            maxColumnWidth = 0.dp,
            maxColumns = 1,
        ) {
            // Skips the first item, which is already shown as the banner.
            for (item in list.subList(1, list.size)) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .height(93.5.dp)
                        .clickable {
                            // Each row links with its own newCatId, but with the same centre and
                            // name as the banner.
                            actions.gotoWebView(
                                "https://mall.example/scxeH5/mallCenter?shopNewAreaId=${item.newCatId}&shopMarketId=${investmentCenter}&investmentCenterName=${name}"
                            )
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    AsyncImage(
                        model = item.pictureUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .height(93.5.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp)),
                        contentScale = ContentScale.FillBounds
                    )
                    // A null newCat shows as an empty label on the image.
                    Text(
                        text = item.newCat ?: "",
                        modifier = Modifier
                            .padding(bottom = 5.dp)
                            .align(alignment = Alignment.BottomCenter),
                        color = Color(0xFFFFFFFF),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
    }
}

private fun setTextState(state: MutableState<String>, value: String) {
    state.value = value
}
