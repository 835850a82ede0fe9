/*
 * Renders one cell of a lazy grid of menu entries: an icon above a centred label, with the whole
 * column clickable. The grid calls invoke with an index into items. A tap builds a ShopMenuClick
 * from that entry plus the actions, view model and dialog state, then runs it at once.
 * ShopItemKey, ShopItemSpan and ShopItemContentType follow the same pattern of looking up an entry
 * by index in a list.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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

import com.zenberel.zhsc.smpc.model.MenuAppModel
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.vanpra.composematerialdialogs.MaterialDialogState
import com.zenberel.zhsc.smpc.ui.theme.Black

class ShopItemContent(
    private val items: List<MenuAppModel>,
    private val actions: MainActions,
    private val viewModel: MainViewModel,
    private val dialogState: MaterialDialogState,
) : LazyGridItemContent {
    @Composable
    override fun LazyGridItemScope.invoke(index: Int) {

        // The index comes from the grid and must be within 0 until items.size, or the list lookup
        // throws IndexOutOfBoundsException.
        val menu = items[index]

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp)
                .clickable {
                    // Each tap creates a new ShopMenuClick and invokes it immediately, so no click
                    // state is kept between taps.
                    ShopMenuClick(
                        menu,
                        actions,
                        viewModel,
                        dialogState
                    ) ()
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Coil loads the icon asynchronously from menu.icon. It is cropped into a 24 dp
            // square, centred, and given no content description.
            AsyncImage(
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.CenterHorizontally),
                model = menu.icon,
                contentDescription = null,
                contentScale = ContentScale.Crop,
            )
            // Top-only padding of 6 dp keeps the label apart from the icon.
            Text(
                modifier = Modifier
                    .padding(
                        0.dp,
                        6.dp,
                        0.dp,
                        0.dp,
                    )
                    .align(Alignment.CenterHorizontally),
                text = menu.name,
                fontSize = 12.sp,
                color = Black,
            )
        }
    }
}
