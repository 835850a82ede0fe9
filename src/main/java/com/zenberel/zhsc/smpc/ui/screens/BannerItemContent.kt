/*
 * Draws one cell of a category grid as a column holding a cropped picture from the category URL
 * over a small black caption. The whole column is clickable. The entry is taken from items by its
 * grid index and cast to InvestmentBusinessInfo. Its bottom spacing is decided against the list
 * held in classifyList instead. Since it is a composable function of LazyGridItemScope and index,
 * an instance fits a lazy grid's item content slot.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.zenberel.zhsc.smpc.model.InvestmentBusinessInfo
import com.zenberel.zhsc.smpc.navigation.MainActions

import kotlin.jvm.internal.Ref

/**
 * classifyList is a mutable holder whose element is read each time invoke runs, so the list most
 * recently placed in it sets the spacing.
 */
class BannerItemContent(
    private val items: List<*>,
    private val classifyList: Ref.ObjectRef<List<InvestmentBusinessInfo>>,
    private val actions: MainActions,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyGridItemScope,
        index: Int
    ) {
        val item = items[index]
        // The lookup throws for an index past the end of items. The cast throws ClassCastException
        // for a null entry or any entry of another type.
        val info = item as InvestmentBusinessInfo
        // The last row is judged by classifyList's size, not by items. With 5 entries, index 4
        // gets 0dp bottom padding and the others get 8dp.
        val rowModifier = Modifier
            .fillMaxWidth()
            .padding(
                bottom = if (index == classifyList.element.size - 1) 0.dp else 8.dp
            )
            .clickable {
                // The tap opens the product list of the tile's category.
                BannerCategoryAction(actions, info)()
            }
        Column(
            modifier = rowModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null content description marks the picture as decorative to accessibility
            // services. Crop fills the 72dp height and clips any overflow.
            AsyncImage(
                model = info.catPictureUrl,
                contentDescription = null,
                modifier = Modifier.height(72.dp),
                contentScale = ContentScale.Crop
            )

            // A null originType shows an empty caption instead of failing. The caption is centred,
            // while the picture above keeps the start alignment.
            Text(
                text = info.originType ?: "",
                modifier = Modifier
                    .padding(top = 6.dp)
                    .align(Alignment.CenterHorizontally),
                color = Color.Black,
                fontSize = 12.sp
            )
        }
    }
}
