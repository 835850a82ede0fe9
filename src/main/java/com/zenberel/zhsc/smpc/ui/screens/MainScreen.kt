/*
 * Builds the main screen: a bottom tab bar over a horizontal pager whose page count and page order
 * depend on whether the user's role list contains "ROLE_GZT". MainScreen works out that flag from
 * the view model's user state and passes it, with one shared PagerState, to BottomBar and
 * MainView, which must keep their tab and page orders aligned by index. Tab taps and the centre
 * button call the view model's scrollToPage, and BottomBar moves the pager when the view model's
 * currentPage changes. Grid users get five pages and a docked centre button, other users get four
 * pages.
 */
package com.zenberel.zhsc.smpc.ui.screens

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.BottomAppBar
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.FabPosition
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.ui.components.DisposableEffectWithLifeCycle
import com.zenberel.zhsc.smpc.ui.theme.SelectColor
import com.zenberel.zhsc.smpc.ui.theme.TextColor
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel

@OptIn(ExperimentalFoundationApi::class)
@SuppressLint("CoroutineCreationDuringComposition", "CommitPrefEdits")
@Composable
fun MainScreen(actions: MainActions, model: MainViewModel = hiltViewModel()) {
    // The cast throws ClassCastException if the composition's context is not an AppCompatActivity,
    // so this screen has to be hosted directly by one.
    val activity = LocalContext.current as AppCompatActivity
    // These calls sit in the composable body, so they run again on every recomposition of
    // MainScreen, not only on first entry; whatever they do has to cope with being repeated.
    model.start()
    model.setActivity(activity)
    model.setActions(actions)
    // Only the first callback does anything, asking the view model for the version; the second is
    // an empty lambda.
    DisposableEffectWithLifeCycle(
        { model.getVersion() },
        {}
    )

    // 网格用户还是定点用户
    val userModelState = remember { model.userModel }
    // The flag is read through .value, so everything that reads it recomposes when the user model
    // changes. It controls the tab list, the page count lambda below (4 or 5), the pager content,
    // and whether the centre button is shown and docked.
    val isGridUser = derivedStateOf { userModelState.value.roleList.contains("ROLE_GZT") }

    // One pager state is shared by the bar and the pager, so the selected tab and the shown page
    // read the same currentPage. It starts on page 0, the home page, and has a page per tab.
    val pagerState = rememberPagerState(0) { if (isGridUser.value) 5 else 4 }

    // 动态赋值参数
    model.getUser()

    // Docking is turned on only for grid users, whose centre button then sits in the circular
    // cutout of BottomBar's app bar over the middle tab; non-grid users get no button at all.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
        bottomBar = { BottomBar(pagerState, model, isGridUser, actions) },
        floatingActionButton = {
            if (isGridUser.value)
                FloatingActionButton(
                    onClick = { model.scrollToPage(2) },
                    modifier = Modifier.size(48.dp),
                    shape = CircleShape,
                    backgroundColor = if (pagerState.currentPage == 2) Color(0xFFFFC500) else Color(
                        0xFFCAD4F6
                    )
                ) {
                    // The button and its icon take their colours from pagerState.currentPage, so
                    // the button is yellow with a white icon only while page 2, the workbench
                    // page, is shown. Its click calls scrollToPage(2) directly and skips the token
                    // check that the workbench tab applies.
                    Icon(
                        painterResource(R.drawable.ic_nav_workbench), "",
                        modifier = Modifier.size(25.dp),
                        tint = if (pagerState.currentPage == 2) Color.White else Color(0xFF1E6EFF)
                    )
                }
        },
        floatingActionButtonPosition = FabPosition.Center,
        isFloatingActionButtonDocked = isGridUser.value,
        content = { paddingValues ->
            MainView(paddingValues, pagerState, actions, isGridUser, model)
        }
    )
}

/**
 * Draws one BottomNavigationItem per label, and takes the selection, the icon and the label colour
 * from pagerState.currentPage. Taps only call the view model; the pager itself moves in the
 * LaunchedEffect at the end of the loop.
 */
@OptIn(ExperimentalFoundationApi::class)
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun BottomBar(
    pagerState: PagerState,
    viewModel: MainViewModel,
    isGridUser: State<Boolean>,
    actions: MainActions
) {
    BottomAppBar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = Color.White,
        cutoutShape = CircleShape,
        contentPadding = PaddingValues(0.dp),
    ) {
        // Kept as a State, so reading .value in the effect below follows the view model's current
        // page; this bar scrolls the pager from nothing else.
        val currentPage = remember { viewModel.currentPage }

        // 网格用户还是定点用户
        val list = if (isGridUser.value)
            // The order must match MainView's pages, because a tab's index goes straight to
            // scrollToPage. For example, Market is index 3 in this five-tab list but index 2 in
            // the four-tab list.
            listOf(
                stringResource(R.string.main_page),
                stringResource(R.string.merchant),
                stringResource(R.string.workbench),
                stringResource(R.string.market),
                stringResource(R.string.mine)
            )
        else
            listOf(
                stringResource(R.string.main_page),
                stringResource(R.string.merchant),
                stringResource(R.string.market),
                stringResource(R.string.mine)
            )

        BottomNavigation(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = Color.White
        ) {
            list.forEachIndexed { index, title ->
                if (isGridUser.value)
                    BottomNavigationItem(
                        selected = index == pagerState.currentPage,
                        onClick = {
                            if (DataStoreUtils.getSyncData("token", "").isEmpty())
                                if (index >= 2) {
                                    // With an empty stored token, tabs 0 and 1 (home and merchant)
                                    // still open, while index 2 and above (workbench, market,
                                    // mine) go to login and leave the pager where it is. A
                                    // non-empty token goes straight to scrollToPage, and the
                                    // non-grid branch has no token check at all.
                                    actions.gotoLogin()
                                } else {
                                    viewModel.scrollToPage(index)
                                }
                            else
                                viewModel.scrollToPage(index)
                        },
                        icon = {
                            when (index) {
                                // There is no branch for index 2, so the workbench tab shows only
                                // its label and no icon, with the docked centre button above it.
                                // Tabs pair with the same drawables in both layouts: merchant uses
                                // ic_nav_03, market ic_nav_02 and mine ic_nav_04.
                                0 -> Image(
                                    painterResource(if (pagerState.currentPage == index) R.drawable.ic_nav_01_active else R.drawable.ic_nav_01),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp)
                                )

                                1 -> Image(
                                    painterResource(if (pagerState.currentPage == index) R.drawable.ic_nav_03_active else R.drawable.ic_nav_03),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp)
                                )

                                3 -> Image(
                                    painterResource(if (pagerState.currentPage == index) R.drawable.ic_nav_02_active else R.drawable.ic_nav_02),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp)
                                )

                                4 -> Image(
                                    painterResource(if (pagerState.currentPage == index) R.drawable.ic_nav_04_active else R.drawable.ic_nav_04),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp)
                                )
                            }
                        },
                        label = {
                            Text(
                                text = title,
                                color = if (pagerState.currentPage == index) SelectColor else TextColor,
                                fontSize = 12.sp,
                                maxLines = 1
                            )
                        },
                    )
                else
                    BottomNavigationItem(
                        selected = index == pagerState.currentPage,
                        onClick = {
                            viewModel.scrollToPage(index)
                        },
                        icon = {
                            when (index) {
                                // Same icon pairing as the grid branch, one index lower because
                                // there is no workbench tab: market moves from 3 to 2 and mine
                                // from 4 to 3.
                                0 -> Image(
                                    painterResource(if (pagerState.currentPage == index) R.drawable.ic_nav_01_active else R.drawable.ic_nav_01),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp)
                                )

                                1 -> Image(
                                    painterResource(if (pagerState.currentPage == index) R.drawable.ic_nav_03_active else R.drawable.ic_nav_03),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp)
                                )

                                2 -> Image(
                                    painterResource(if (pagerState.currentPage == index) R.drawable.ic_nav_02_active else R.drawable.ic_nav_02),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp)
                                )

                                3 -> Image(
                                    painterResource(if (pagerState.currentPage == index) R.drawable.ic_nav_04_active else R.drawable.ic_nav_04),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp)
                                )
                            }
                        },
                        label = {
                            Text(
                                text = title,
                                color = if (pagerState.currentPage == index) SelectColor else TextColor,
                                fontSize = 12.sp,
                                maxLines = 1
                            )
                        },
                    )
                // Keyed on currentPage.value, so it relaunches whenever the view model's page
                // changes and jumps the pager there without animation. Because it sits inside the
                // loop, every tab adds its own effect with the same key, so one change starts four
                // or five scrolls to the same page.
                LaunchedEffect(currentPage.value) {
                    pagerState.scrollToPage(currentPage.value)
                }
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MainView(
    paddingValues: PaddingValues,
    pagerState: PagerState,
    actions: MainActions,
    isGridUser: State<Boolean>,
    viewModel: MainViewModel
) {
    // This grid check has to agree with the page count in MainScreen and the list in BottomBar;
    // otherwise a tab index would open the wrong page, or an index with no matching branch would
    // render nothing. Only the Scaffold's bottom padding is applied, which keeps room for the
    // bottom bar.
    if (isGridUser.value)
        HorizontalPager(
            modifier = Modifier.padding(bottom = paddingValues.calculateBottomPadding()),
            state = pagerState
        ) { page ->
            when (page) {
                0 -> HomePageFragment(actions, viewModel)
                1 -> ShoppingMallFragment(actions, viewModel)
                // The workbench and market pages are the same WebViewFragment loaded with
                // different URLs. This index-2 page is what both the workbench tab and the centre
                // button open.
                2 -> WebViewFragment(
                    "https://app.example/scxeH5/workBench",
                    actions,
                    viewModel
                )

                3 -> WebViewFragment(
                    "https://app.example/scxeH5/MarketIntro",
                    actions,
                    viewModel
                )

                4 -> MineNewFragment(actions, viewModel)
            }
        }
    else
        HorizontalPager(
            modifier = Modifier.padding(bottom = paddingValues.calculateBottomPadding()),
            state = pagerState
        ) {
            // Four pages in the order of the four-tab label list: the market web page sits at 2
            // and the mine page at 3, each one index lower than in the grid layout.
            when (it) {
                0 -> HomePageFragment(actions, viewModel)
                1 -> ShoppingMallFragment(
                    actions,
                    viewModel
                )

                2 -> WebViewFragment(
                    "https://app.example/scxeH5/MarketIntro",
                    actions,
                    viewModel
                )

                3 -> MineNewFragment(actions, viewModel)
            }
        }
}
