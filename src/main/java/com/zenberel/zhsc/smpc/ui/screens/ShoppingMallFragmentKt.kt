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
import androidx.compose.ui.unit.sp
import com.zenberel.zhsc.smpc.model.PageRecord
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel

// State accessors used by the shopping mall screen and the composable that shows
// the classified mall list with its heading.

private fun readInt(state: MutableState<Int>): Int = state.value

private fun writeInt(state: MutableState<Int>, value: Int) {
    state.value = value
}

private fun readString(state: MutableState<String>): String = state.value

private fun readBoolean(state: MutableState<Boolean>): Boolean = state.value

private fun writeBoolean(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

@Composable
private fun ContentClassifyMallView1(
    actions: MainActions,
    pageList: MutableState<List<PageRecord>>,
    viewModel: MainViewModel
) {
    // Records are only shown when there are more than six, capped to the first six
    val arrayList = if (pageList.value.size > 6) {
        // This is a view of indices 0 to 5 of the current list.
        pageList.value.subList(0, 6)
    } else {
        // With six or fewer records the grid gets an empty list, so only the heading shows. Seven
        // records give six cells.
        ArrayList<PageRecord>()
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
        Text(
            text = "综合推荐",
            color = Color.Black.copy(alpha = 0.9f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(Modifier.height(10.dp))
        // Three fixed columns turn the at most six records into two rows of three.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxWidth()
        ) {
            itemsIndexed(arrayList) { _, item -> }
        }
    }
}
