package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
fun ContentMallView3(name: String, actions: MainActions, viewModel: MainViewModel, investmentList: MutableState<MutableList<InvestmentBusinessModel>>) {
    // Entries whose investmentCenterName matches name are merged in list order, and code ends up
    // as the investmentCenter of the last match. It stays "" when nothing matches.
    var code: String? = ""
    val list2: MutableList<InvestmentBusinessInfo> = ArrayList<InvestmentBusinessInfo>()
    for (i in investmentList.value.indices) {
        if (name == investmentList.value.get(i).investmentCenterName) {
            list2.addAll(investmentList.value.get(i).list)
            code = investmentList.value.get(i).investmentCenter
        }
    }

    // 高度：大图下方其余项每两项一行
    val nums1 = ceil((list2.size - 1).toDouble() / 2).toInt()

    // Fixed height of 120dp hero image plus 44dp padding and spacing, plus 72dp per grid row. For
    // example, 5 items leave 4 for the grid, which is 2 rows, so 2*72+120+44 = 308dp.
    Column(Modifier.fillMaxWidth().height((nums1 * 72 + 120 + 44).dp).padding(start = 12.dp, end = 12.dp, top = 12.dp)
        .background(
            Color.White, RoundedCornerShape(
                bottomStart = 4.dp,
                bottomEnd = 4.dp
            )
        )
    ) {
        // The first item of list2 is always the hero image, so at least one item for name must
        // exist here and in the subList call below.
        Box(Modifier.fillMaxWidth().height(120.dp).clickable {
            // 热门大图点击
            actions.gotoWebView("https://mall.example/scxeH5/mallCenter?shopNewAreaId=" + list2.get(0).newCatId + "&shopMarketId=" + code + "&investmentCenterName=" + name)
        }
        ) {
            AsyncImage(
                model = list2.get(0).pictureUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.FillBounds
            )
            Row(Modifier.padding(start = 12.dp, bottom = 12.dp).height(23.dp).align(Alignment.BottomStart),
                verticalAlignment = Alignment.CenterVertically) {
                Text(name, Modifier.align(Alignment.CenterVertically),
                    color = Color(0xFFFFFFFF), fontSize = 16.sp, fontWeight = FontWeight.Medium)
                Image(painter = painterResource(R.drawable.ic_icon_main_arrow), contentDescription = null,
                    modifier = Modifier.padding(start = 12.dp),
                    contentScale = ContentScale.Crop)
            }
        }
        // The grid holds every item after the first, so its row count matches nums1 in the height
        // above.
        StaggeredVerticalGrid(modifier = Modifier.padding(start = 10.dp, end = 10.dp, top = 2.dp, bottom = 10.dp),
            maxColumnWidth = 2,
            10.dp,
            content = {
                for (i in list2.subList(1, list2.size)) {
                    Box(modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(72.dp).clickable {
                        actions.gotoWebView("https://mall.example/scxeH5/mallCenter?shopNewAreaId=" + i.newCatId + "&shopMarketId=" + code + "&investmentCenterName=" + name)
                    }
                    ) {
                        AsyncImage(
                            model = i.pictureUrl,
                            contentDescription = null,
                            modifier = Modifier.height(72.dp).fillMaxWidth().clip(RoundedCornerShape(if (name == "童装中心") 30.dp else 16.dp)),
                            contentScale = ContentScale.FillBounds
                        )
                        Text(i.newCat ?: "",
                            Modifier.padding(bottom = 5.dp).align(Alignment.BottomCenter),
                            color = Color(0xFFFFFFFF), fontSize = 12.sp, fontWeight = FontWeight.Medium)
                    }
                }
            })
    }
}

@Composable
private fun ContentMallView4() {
    Text(text = "第三个标签页的内容")
}
