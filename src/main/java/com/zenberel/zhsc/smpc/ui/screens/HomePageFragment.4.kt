package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.model.ActivityRecord
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.ui.components.StaggeredVerticalGrid

// Market news section: a header row with a link to more news and a
// two-column staggered grid of activity records.
@Composable
fun ActivityMessage(activityList: MutableState<List<ActivityRecord>>, actions: MainActions) {
    // The first padding sits outside the background, leaving a 15dp margin either side of the
    // white card. The second padding(12.dp) insets the content inside it, so the order of these
    // modifiers matters.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, end = 15.dp)
            .background(color = Color.White, shape = RoundedCornerShape(4.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "市场资讯",
                    color = Color(0xFF242933).copy(alpha = 0.9f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // Clipping before clickable keeps the press ripple inside the rounded corners. Padding
            // after clickable makes the 5dp inset part of the touch area.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .clickable {
                        actions.gotoWebView("https://news.example/scxeH5/activity")
                    }
                    .padding(5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("更多资讯", color = Color.Black.copy(alpha = 0.8f), fontSize = 12.sp)
                Image(
                    painter = painterResource(R.drawable.ic_home_arrow),
                    contentDescription = "",
                    modifier = Modifier.size(15.dp)
                )
            }
        }
        StaggeredVerticalGrid(
            columns = 2,
            spacing = 10.dp
        ) {
            // Reading activityList.value here recomposes the grid whenever the list is replaced.
            // An empty list leaves only the header row.
            activityList.value.forEach { value ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color(0xFFEFF5FD))
                        .clickable(onClick = openActivityRecord(actions, value)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // FillBounds stretches the image to the full card width at a fixed 72dp
                    // height, ignoring its aspect ratio.
                    AsyncImage(
                        value.aiPhotopath,
                        contentDescription = null,
                        modifier = Modifier
                            .height(72.dp)
                            .fillMaxWidth(),
                        contentScale = ContentScale.FillBounds
                    )
                    // The fixed 45dp height keeps every text area the same size, whether the title
                    // takes one line or two.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(45.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // A null title shows as an empty line, and longer titles are cut to two
                        // lines with an ellipsis.
                        Text(
                            text = value.aiTitle.orEmpty(),
                            modifier = Modifier.padding(8.dp),
                            color = Color.Black,
                            fontSize = 10.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                }
            }
        }
    }
}
