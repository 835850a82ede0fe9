/*
 * Draws the mall sections of the shopping page: a recommendation card capped at six records, a
 * category block, and banner-plus-grid blocks for investment centers. The category block gathers
 * items from every business model whose originType equals the name. The center blocks gather items
 * from every model whose investmentCenterName equals the name, show the first item as a banner and
 * the rest as tiles. Each block's Column gets a fixed height worked out from its item count, so
 * that arithmetic must match the grid's column count and tile size. A tap builds a mall center web
 * address from the item's newCatId, the center id and the name, and passes it to
 * actions.gotoWebView. Small private helpers read and write state values.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.sp
import com.zenberel.zhsc.smpc.model.PageRecord
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import androidx.compose.foundation.clickable
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.zenberel.zhsc.smpc.model.InvestmentBusinessInfo
import com.zenberel.zhsc.smpc.model.InvestmentBusinessModel
import com.zenberel.zhsc.smpc.ui.components.StaggeredVerticalGrid
import kotlin.math.ceil
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.ui.theme.White
import com.zenberel.zhsc.smpc.ui.theme.Black

// State accessors used by the shopping mall screen and the composable that shows
// the classified mall list with its heading.

private fun readInt(state: MutableState<Int>): Int = state.value

/**
 * Assigning state.value makes every composable that read this state redraw.
 */
private fun writeInt(state: MutableState<Int>, value: Int) {
    state.value = value
}

/**
 * A read made through these helpers during composition still subscribes the caller, because the
 * snapshot system tracks the read, not where it is written.
 */
private fun readString(state: MutableState<String>): String = state.value

private fun readBoolean(state: MutableState<Boolean>): Boolean = state.value

/**
 * This works like writeInt, for flags. Readers redraw after the assignment.
 */
private fun writeBoolean(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * The recommendation card is a fixed-height white card with a fixed title and a three-column grid.
 * The grid keeps LazyVerticalGrid's default scrolling, so cells that do not fit under the title
 * and spacer can be scrolled to inside the card.
 */
@Composable
internal fun ContentClassifyMallView1(
    actions: MainActions,
    pageList: MutableState<List<PageRecord>>,
    viewModel: MainViewModel
) {
    // Records are capped to the first six
    val records = if (pageList.value.size > 6) {
        // This is a view of indices 0 to 5 of the current list.
        pageList.value.subList(0, 6)
    } else {
        // Six or fewer records are all shown.
        pageList.value
    }
    // The padding before background leaves a 12dp margin outside the white card, and the padding
    // after it insets the content 12dp. With the 266dp height set first, the card is 254dp tall
    // and its content area 242dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(266.dp)
            .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 0.dp)
            .background(Color.White, RoundedCornerShape(4.dp))
            .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is fixed text. It does not depend on the records.
        Text(
            text = "综合推荐",
            color = Color.Black.copy(alpha = 0.9f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
        // The 10dp spacer separates the title from the grid.
        Spacer(Modifier.height(10.dp))
        // Three fixed columns turn the at most six records into two rows of three.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxWidth()
        ) {
            // The item value is ignored. Each cell object gets the whole capped list and the
            // index, so both must come from the same records list.
            itemsIndexed(records) { index, _ -> ClassifyMallItemContent(records, actions)(this, index) }
        }
    }
}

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
    val typeItems = ArrayList<InvestmentBusinessInfo>()
    // typeItems is rebuilt from scratch on every recomposition, from whatever businessList holds
    // at that moment.
    businessList.value.forEach {
        if (name == it.originType) {
            typeItems.addAll(it.list)
        }
    }

    // Fixed height of three items per row at 106dp, plus 54dp for the heading and padding. For
    // example, 7 items give 3 rows, so 3 × 106 + 54 = 372dp. An empty list leaves 54dp, showing
    // only the heading.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(ceil(typeItems.size / 3.0).toInt() * 106.dp + 54.dp)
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

        // The heading shows the name exactly as passed, which is also the key matched against
        // originType.
        Text(
            text = name,
            color = Color.Black.copy(alpha = 0.9f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )

        // The 12dp spacer separates the heading from the grid.
        Spacer(modifier = Modifier.height(12.dp))

        // The 3 here must stay in step with the divisor of 3 in the height above, or rows get
        // clipped or leave blank space.
        StaggeredVerticalGrid(
            modifier = Modifier.padding(bottom = 10.dp),
            maxColumnWidth = 3,
            spacerHeight = 10.dp
        ) {
            // Items are walked in the merged order, so the grid shows the matching models' lists
            // one after another.
            for (index in typeItems.indices) {
                val item = typeItems[index]
                // A ClassifyInfoClickAction is built for this item on each composition and used as
                // the click handler. The whole item column, picture and name, is the tap target.
                Column(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth()
                        .clickable(
                            onClick = ClassifyInfoClickAction(actions, item)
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
                        color = Black.copy(alpha = 0.9f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )

                }

            }
        }

    }

}

/**
 * A banner-plus-grid block for one investment center. The first merged item is the 120dp banner,
 * and the rest are 72dp image tiles in three columns, each with its category name over the
 * picture. The block draws nothing when no matching model has items.
 */
@Composable
internal fun ContentMallView2(
    actions: MainActions,
    model: MainViewModel, investmentCenterName: String, bean: MutableState<List<InvestmentBusinessModel>>
) {
    // If the block is drawn, at least one model matched, so investmentCenter always holds a
    // matched model's value by the time a link is built.
    var investmentCenter = ""
    val dataList = mutableListOf<InvestmentBusinessInfo>()
    // Every model whose name matches adds its list, in order. If several match, investmentCenter
    // keeps the last one's value.
    bean.value.forEach {
        if (investmentCenterName == it.investmentCenterName) {
            investmentCenter = it.investmentCenter
            dataList.addAll(it.list)
        }
    }
    // A market without entries shows no section
    if (dataList.isEmpty()) return
    // 计算Column高度: 首项图片120dp + 每行72dp + 44dp
    // rows = ceil(subList.size / 3)，subList.size = dataList.size - 1
    val gridRows = ceil((dataList.size - 1).toDouble() / 3).toInt()
    // E.g. 8 entries give 7 grid tiles and ceil(7/3) = 3 rows, so 120 + 216 + 44 = 380dp. A single
    // entry gives 0 rows and 164dp.
    val columnHeight = (120 + gridRows * 72 + 44).dp
    // The padding comes before the background, so the 12dp on the start, top and end is a margin
    // outside the white card. For example, a 380dp column gives a white area 368dp tall. Only the
    // bottom corners of the card are rounded.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(columnHeight)
            .padding(start = 12.dp, top = 12.dp, end = 12.dp)
            .background(Color.White, shape = RoundedCornerShape(bottomEnd = 4.dp, bottomStart = 4.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The first entry of dataList is the banner, so it must exist by this point. The grid
        // takes the rest.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .clickable {
                    // This is the same target as the grid tiles, using the banner entry's
                    // newCatId.
                    actions.gotoWebView.invoke(
                        "https://shop.example/scxeH5/mallCenter" +
                                "?shopNewAreaId=${dataList[0].newCatId}" +
                                "&shopMarketId=${investmentCenter}" +
                                "&investmentCenterName=${investmentCenterName}"
                    )
                }
        ) {
            // The banner picture is stretched to fill the 120dp box and clipped to 4dp corners on
            // all four sides.
            AsyncImage(
                model = dataList[0].pictureUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.FillBounds
            )
            // Box stacks its children, so this label row is drawn over the bottom-left of the
            // banner image.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 12.dp, bottom = 12.dp)
                    .height(23.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The arguments are positional: text, modifier, then White from the app theme as
                // the color and 16sp as the font size.
                Text(
                    investmentCenterName,
                    Modifier.align(Alignment.CenterVertically),
                    White,
                    16.sp,
                    fontWeight = FontWeight.Medium
                )
                // The arrow icon follows the center name with a 12dp gap, and both sit in the
                // 23dp-high label row.
                Image(
                    painter = painterResource(id = R.drawable.ic_icon_main_arrow),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .padding(start = 12.dp)
                )
            }
        }
        // This column count must match the divisor 3 in gridRows, or the fixed Column height will
        // clip tiles or leave a gap.
        StaggeredVerticalGrid(
            Modifier.padding(start = 10.dp, top = 2.dp, end = 10.dp, bottom = 10.dp),
            3,
            12.dp
        ) {
            // subList is a view starting at index 1, so the banner entry never appears again in
            // the grid.
            dataList.subList(1, dataList.size).forEach { info ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .height(72.dp)
                        .clickable {
                            // Only shopNewAreaId differs from tile to tile. shopMarketId and
                            // investmentCenterName are the same for every tile and for the banner.
                            actions.gotoWebView.invoke(
                                "https://shop.example/scxeH5/mallCenter" +
                                        "?shopNewAreaId=${info.newCatId}" +
                                        "&shopMarketId=${investmentCenter}" +
                                        "&investmentCenterName=${investmentCenterName}"
                            )
                        }
                ) {
                    // Tile pictures use 8dp corners, and the banner uses 4dp.
                    AsyncImage(
                        model = info.pictureUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .height(72.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp)),
                        contentScale = ContentScale.FillBounds
                    )
                    // A null newCat shows an empty label instead of the text "null".
                    Text(
                        info.newCat ?: "",
                        Modifier
                            .padding(bottom = 5.dp)
                            .align(Alignment.BottomCenter),
                        White,
                        12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}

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
    // list collects the items of every matching model. list[0] becomes the banner and the rest
    // become grid cells.
    val list = ArrayList<InvestmentBusinessInfo>()

    // Every model with a matching name is merged in list order; if several match, investmentCenter
    // comes from the last one.
    investmentList.value.forEach { model ->
        if (name == model.investmentCenterName) {
            // If more than one model matches, each later match overwrites investmentCenter, so the
            // links use the last one's value.
            investmentCenter = model.investmentCenter
            list.addAll(model.list)
        }
    }
    // A market without entries shows no section
    if (list.isEmpty()) return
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
        // The banner shows list[0] and the grid the entries from index 1.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
            .clickable {
                // This runs only after the emptiness check above, so list[0] exists. The banner
                // link uses the first item's newCatId.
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
            // The label row comes after the image in the Box, so it is drawn on top of the image,
            // at the banner's bottom-start corner.
            Row(
                modifier = Modifier
                    .padding(start = 12.dp, bottom = 12.dp)
                    .height(23.dp)
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name shown on the banner is the same string used to match models and to fill
                // the investmentCenterName query value.
                Text(
                    text = name,
                    modifier = Modifier.align(alignment = Alignment.CenterVertically),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
                // Crop scaling keeps the arrow's aspect ratio if its bounds differ from the
                // drawable's size.
                Image(
                    painter = painterResource(id = R.drawable.ic_icon_main_arrow),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.padding(start = 12.dp)
                )
            }
        }

        // The 92dp per row in the height formula has to cover each cell's 10dp top padding, its
        // 72dp picture, the 5dp gap and one line of 12sp text. The 3 columns here must match the
        // divisor of 3 in that formula.
        StaggeredVerticalGrid(
            modifier = Modifier.padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 10.dp),
            maxColumnWidth = 3,
            spacerHeight = 10.dp
        ) {
            // Index 0 is already used by the banner, so the grid starts at the second entry.
            list.subList(1, list.size).forEach { info ->
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .clickable {
                        // Each cell links with its own newCatId, plus the market id and name
                        // shared by the whole block.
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

/**
 * Draws one line of fixed text with default Text styling and no layout modifiers.
 */
@Composable
private fun ContentMallView6() {
    Text("第三个标签页的内容")
}

// This part of the file holds the mall content composable for one investment centre,
// with its banner, its grid of further items, and a small state setter.

@Composable
internal fun ContentMallView7(
    name: String,
    actions: MainActions,
    viewModel: MainViewModel,
    investmentList: MutableState<List<InvestmentBusinessModel>>
) {
    // Fixed part of the column height: 120dp banner plus 44dp, added once to the per-item height
    // below (120 + 44 = 164).
    val spacingDp = ((120.dp + 44.dp).value).toInt()
    // list is rebuilt from the current investmentList value on every recomposition.
    val list = mutableListOf<InvestmentBusinessInfo>()
    var investmentCenter = ""
    // Items from every entry with a matching centre name are joined in order. investmentCenter
    // keeps the value from the last matching entry, and stays "" if none match.
    for (item in investmentList.value) {
        // Matching is by exact string equality on the center name, so any difference in the text
        // means no items are added.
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
        // The banner takes the first 120dp of the column, and the rows stack below it. For
        // example, 4 items give a column of 164 + 3 × 94 = 446dp: the banner plus three rows.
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
            // This row is declared after the image, so it is drawn over the banner's bottom-start
            // corner with a 12dp inset.
            Row(
                modifier = Modifier
                    .padding(start = 12.dp, bottom = 12.dp)
                    .height(23.dp)
                    .align(alignment = Alignment.BottomStart),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The name on the banner is the same text that is matched against
                // investmentCenterName and passed in the links.
                Text(
                    text = name,
                    modifier = Modifier.align(alignment = Alignment.CenterVertically),
                    color = White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                // The arrow sits 12dp after the name, centered vertically in the 23dp row.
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
            maxColumnWidth = 1,
        ) {
            // Skips the first item, which is already shown as the banner.
            for (item in list.subList(1, list.size)) {
                // Each row is full width with an 8dp top padding outside its 93.5dp content, and
                // the whole row is the tap target.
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
                    // The picture is stretched to fill the 93.5dp row and clipped to 12dp corners,
                    // with the category name drawn over its bottom center.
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
                        color = White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
    }
}

/**
 * Assigning a new string makes every composable that read this state redraw.
 */
private fun setTextState(state: MutableState<String>, value: String) {
    state.value = value
}
