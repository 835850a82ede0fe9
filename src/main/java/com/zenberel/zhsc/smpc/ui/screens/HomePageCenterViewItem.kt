/*
 * Renders one cell of a lazy grid of investment-business entries: a rounded image above the
 * entry's name, with the whole cell clickable. The class holds the list and view model, and invoke
 * is called once per grid index. Clicks go to CenterItemClick with that cell's model and the view
 * model.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.zenberel.zhsc.smpc.model.InvestmentBusinessModel
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.zenberel.zhsc.smpc.ui.theme.Black

class HomePageCenterViewItem(
    private val items: List<InvestmentBusinessModel>,
    private val viewModel: MainViewModel
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // items[index] throws if the index is outside the list, so the grid's item count must
        // match items.size.
        val model = items[index]
        // Indices 0 and 3 get 0dp start and 6dp end. Indices 1 and 4 get 3dp on each side, and
        // every other index, including 6 and beyond, gets 6dp start and 0dp end. When indices 0–2
        // and 3–5 form rows, each gap between neighbours is 6dp plus 3dp, 9dp, and the outer edges
        // get none.
        val leftPadding = when (index) {
            0, 3 -> 0.dp
            1, 4 -> 3.dp
            else -> 6.dp
        }

        val rightPadding = when (index) {
            0,3 -> 6.dp
            1,4 -> 3.dp
            else -> 0.dp
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Column(
                modifier = Modifier
                    .padding(
                        start = leftPadding,
                        top = 0.dp,
                        end = rightPadding,
                        bottom = 15.dp
                    )
                    .clickable(onClick = CenterItemClick(model, viewModel)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                ) {
                    // FillBounds stretches the picture to fill the 75dp-high, full-width area
                    // without keeping its aspect ratio. The null contentDescription gives
                    // accessibility services no label.
                    AsyncImage(
                        model = model.centerPictureUrl,
                        modifier = Modifier
                            .height(75.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(4.dp)),
                        contentDescription = null,
                        contentScale = ContentScale.FillBounds
                    )
                }

                Text(
                    text = model.investmentCenterName,
                    fontSize = 12.sp,
                    color = Black,
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .align(Alignment.CenterHorizontally)
                )
            }
        }

    }
}
