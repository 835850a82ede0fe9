/*
 * Draws one menu cell of a lazy grid, with an icon over a title taken from the entry at the given
 * index, and routes taps on that cell. A tap first checks the stored token. For entries other than
 * index 1 and 3 it then checks the current user's certStatus. Only when both checks pass does it
 * open a web view for the entry's jump path. The login screen, the dialog and the web view are all
 * reached through the actions and dialog state passed in, and the class keeps no state of its own.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.vanpra.composematerialdialogs.MaterialDialogState

class MenusItemContent(
    private val items: List<MenuInfo>,
    private val columnScope: ColumnScope,
    private val actions: MainActions,
    private val viewModel: MainViewModel,
    private val dialogState: MaterialDialogState,
) : LazyGridItemContent {
    @Composable
    override fun LazyGridItemScope.invoke(index: Int) {
        // Throws if index is outside the items list, so the grid's item count must match the list
        // size.
        val menu = items[index]

        // The parent column's scope supplies the align modifier used on the cell below.
        columnScope.apply {
            Column(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .padding(top = if (index == 0 || index == 1 || index == 2) 0.dp else 12.dp)
                    .clickable {
                        // A missing token reads as the empty default, so the user goes to login
                        // and no other check runs.
                        if (DataStoreUtils.getSyncData(
                                "token",
                                ""
                            ).isEmpty()
                        ) {
                            actions.gotoLogin()
                            return@clickable
                        }
                        // Entries 1 and 3 open without a certification check
                        if (!(index == 1 || index == 3)) {
                            // Read at click time, so the check uses the latest user model rather
                            // than the one from composition.
                            val user = viewModel.userModel.value
                            val certStatus = user.imUserApp.certStatus
                            if (certStatus == "0") {
                                dialogState.show()
                                return@clickable
                            }
                        }
                        // The entry's jumpUrl is appended after a fixed base path.
                        actions.gotoWebView("https://portal.example/scxeH5/${menu.jumpUrl}")
                    }
            ) {
                Box(
                    modifier = Modifier
                        .size(40.dp, 40.dp)
                        .align(Alignment.CenterHorizontally)
                ) {
                    Image(
                        painter = painterResource(id = menu.drawableId),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .size(40.dp, 40.dp)
                            .align(Alignment.Center)
                    )
                }

                Text(
                    text = menu.title,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .align(Alignment.CenterHorizontally),
                    color = Color.Black,
                    fontSize = 12.sp,
                )
            }
        }


    }
}
