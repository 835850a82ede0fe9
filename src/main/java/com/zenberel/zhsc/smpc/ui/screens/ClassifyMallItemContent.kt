/*
 * Renders one cell of a lazy grid of PageRecord items: a cropped 76.dp image above a one-line
 * name, with the whole column clickable. The index picks both the record from items and the cell's
 * horizontal padding. A tap passes a product-details URL built from the record's commodityId to
 * actions.gotoWebView.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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

class ClassifyMallItemContent(
    private val items: List<PageRecord>,
    private val actions: MainActions
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Only indexes 1 and 4 get 6.dp on start and end; for example, index 0, 2 or 5 gets 0.dp
        // and sits flush.
        val paddingX = if (index == 1 || index == 4) 6.dp else 0.dp
        // Throws IndexOutOfBoundsException if index is outside items.
        val item = items[index]
        Column(
            Modifier
                .fillMaxWidth()
                .padding(
                    start = paddingX,
                    end = paddingX,
                    bottom = 12.dp
                )
                .clickable {
                    // Uses the item captured for this cell, so the link always matches the record
                    // shown at this index.
                    actions.gotoWebView(
                        "https://shop.example/h5/productDetails?" +
                            "commodityId=${item.commodityId}"
                    )
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The image is centered horizontally, while the name below stays start-aligned.
            AsyncImage(
                model = item.picture,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(76.dp)
                    .align(Alignment.CenterHorizontally)
                    .clip(RoundedCornerShape(4.dp))
            )

            // A null name shows as empty text, and long names are cut to one line with an
            // ellipsis.
            Text(
                text = item.name ?: "",
                modifier = Modifier
                    .padding(top = 5.dp)
                    .align(Alignment.Start),
                color = Color.Black.copy(alpha = 0.9f),
                fontSize = 8.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
