/*
 * Draws one cell of a banner grid from a PageRecord: a cropped picture, a short shadow strip along
 * its bottom, and a row with a small icon and the record's name drawn over that strip. The cell
 * index picks both the record and the outer padding, and tapping the cell opens the record's
 * product detail page through BannerProductDetailAction. The record list and navigation actions
 * are held by the class, so one instance can render every index of the grid.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.model.PageRecord
import com.zenberel.zhsc.smpc.navigation.MainActions

class BannerGridItemContent(
    private val items: List<PageRecord>,
    private val actions: MainActions,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val item = items[index]
        // For example, index 0 has end 2dp and index 1 has start 2dp, leaving a 4dp horizontal
        // gap; bottom 1dp on index 0 plus top 1dp on index 2 give a 2dp vertical gap. Any index
        // above 3 gets no padding. Padding comes before clip and clickable, so the rounded corners
        // and the tap area both sit inside the gap.
        Box(
            // Gaps between the cells of the 2x2 grid
            modifier = Modifier
                .padding(
                    start = if (index == 1 || index == 3) 2.dp else 0.dp,
                    top = if (index == 2 || index == 3) 1.dp else 0.dp,
                    end = if (index == 0 || index == 2) 2.dp else 0.dp,
                    bottom = if (index == 0 || index == 1) 1.dp else 0.dp,
                )
                .clip(RoundedCornerShape(2.dp))
                .clickable(onClick = BannerProductDetailAction(actions, item)),
            contentAlignment = Alignment.TopStart,
        ) {
            // The picture has a fixed height of 74dp, fills the width and is cropped to that box.
            AsyncImage(
                model = item.picture,
                contentDescription = null,
                modifier = Modifier
                    .height(74.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.Crop,
            )
            // Box draws its children in order, so this strip covers the lower 15dp of the picture.
            Image(
                painter = painterResource(R.drawable.ic_home_shadow_black),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(15.dp)
                    .align(Alignment.BottomCenter),
                contentScale = ContentScale.FillBounds,
            )
            // The label row comes last, so it is drawn above both images. It sits 2dp above the
            // bottom edge and is centred horizontally.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 2.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_home_2_1),
                    contentDescription = null,
                    modifier = Modifier
                        .height(5.5.dp)
                        .width(6.5.dp)
                        .align(Alignment.CenterVertically),
                    contentScale = ContentScale.Crop,
                )
                // A null name shows as empty text, kept to a single line at 11dp height.
                Text(
                    text = item.name.orEmpty(),
                    color = Color.White,
                    fontSize = 8.sp,
                    maxLines = 1,
                    modifier = Modifier
                        .height(11.dp)
                        .padding(start = 4.dp),
                )
            }
        }
    }
}
