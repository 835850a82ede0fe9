package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenberel.zhsc.smpc.model.InvestmentBusinessInfo
import com.zenberel.zhsc.smpc.model.InvestmentBusinessModel
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.ui.components.StaggeredVerticalGrid
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import kotlin.math.ceil

// Lays out the businesses of one category as a heading followed by a staggered grid of items.
@Composable
fun ContentClassifyView(
    name: String,
    actions: MainActions,
    viewModel: MainViewModel,
    businessList: MutableState<List<InvestmentBusinessModel>>,
    selectedIndex: Int
) {
    // Items from every model whose originType equals name are joined in list order. If nothing
    // matches, only the heading is shown.
    val bList = ArrayList<InvestmentBusinessInfo>()
    businessList.value.forEach {
        if (name == it.originType) {
            bList.addAll(it.list)
        }
    }

    // Fixed height of three items per row at 106dp, plus 54dp for the heading and padding. For
    // example, 7 items give 3 rows, so 3 × 106 + 54 = 372dp. An empty list leaves 54dp, showing
    // only the heading.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(ceil(bList.size / 3.0).toInt() * 106.dp + 54.dp)
            .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 0.dp)
            .background(Color.White, RoundedCornerShape(4.dp))
            .padding(
                start = 12.dp,
                top = 12.dp,
                end = 12.dp,
                bottom = 0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = name,
            color = Color.Black.copy(alpha = 0.9f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(12.dp))

        // The 3 here must stay in step with the divisor of 3 in the height above, or rows get
        // clipped or leave blank space.
        StaggeredVerticalGrid(
            modifier = Modifier.padding(bottom = 10.dp),
            maxColumnWidth = 3,
            spacerHeight = 10.dp
        ) {
            for (index in bList.indices) {
                val item = bList[index]
                Column(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth()
                        .clickable(
                            onClick = itemClickAction(actions, item)
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // FillBounds stretches the picture to fill 67dp by full width, so its aspect
                    // ratio is not kept.
                    AsyncImage(
                        model = item.pictureUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .height(67.dp)
                            .fillMaxWidth(),
                        contentScale = ContentScale.FillBounds
                    )

                    // A null catName shows empty text, so the item keeps its text row.
                    Text(
                        text = item.catName ?: "",
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .align(Alignment.CenterHorizontally),
                        color = Color(0xFF000000).copy(alpha = 0.9f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )

                }

            }
        }

    }

}
