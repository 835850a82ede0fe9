package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenberel.zhsc.smpc.model.PageRecord
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.ui.components.StaggeredVerticalGrid
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel

// The waterfall list: a staggered grid of page records, each with a picture,
// a name, a shop name and a price.

@Composable
fun WaterfallView(actions: MainActions, viewModel: MainViewModel, waterfallList: MutableState<List<PageRecord>>) {
    StaggeredVerticalGrid(
        modifier = Modifier.padding(start = 15.dp, end = 15.dp),
        maxColumnWidth = 2, horizontalSpacing = 10.dp
    ) {
        // Reading waterfallList.value here ties the grid to the state, so assigning a new list
        // recomposes every card.
        waterfallList.value.forEach { record ->
            Column(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .clickable {
                        clickRecord(actions, record)
                    }
            ) {
                AsyncImage(
                    model = record.picture,
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillBounds
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = Color.White)
                        .padding(8.dp)
                ) {
                    Text(
                        record.name ?: "",
                        color = Color.Black.copy(0.8f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W500,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            record.shopName ?: "",
                            modifier = Modifier.weight(if (record.priceStatus == "0") 1f else 0.8f),
                            color = Color.Black.copy(0.6f),
                            fontSize = 10.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Row(
                            modifier = Modifier.weight(if (record.priceStatus == "0") 1f else 0.2f),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                "¥",
                                color = Color(0xFFFA4928),
                                fontSize = 10.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // The price is shown only when priceStatus is "0". Any other status,
                            // including null, shows "??", and a null price under status "0" shows
                            // an empty string.
                            Text(
                                if (record.priceStatus == "0") (record.price ?: "") else "??",
                                color = Color(0xFFFA4928),
                                fontSize = 16.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
        }
    }
}
