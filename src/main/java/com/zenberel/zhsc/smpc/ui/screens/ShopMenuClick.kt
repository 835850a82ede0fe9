/*
 * Handles a tap on a shop menu entry. If needLogin is 1 and no token is stored, the user is sent
 * to login. If the entry also needs real-name auth and certStatus is "0", the dialog is shown
 * instead. In every other case a non-empty pathUrl opens in the web view and the visit is recorded
 * under the menu name.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.model.MenuAppModel
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.vanpra.composematerialdialogs.MaterialDialogState

internal class ShopMenuClick(
    private val menu: MenuAppModel,
    private val actions: MainActions,
    private val viewModel: MainViewModel,
    private val dialogState: MaterialDialogState
) : () -> Unit {
    override fun invoke() {
        // Only the value 1 triggers these checks; any other needLogin value goes straight to
        // opening the page.
        if (menu.needLogin == 1) {
            // getSyncData falls back to an empty string, and a zero-length token leads to the
            // login screen.
            if (
                with(
                    DataStoreUtils.getSyncData(
                        "token",
                        ""
                    )
                )
                {
                    length == 0
                }
            ) {
                actions.gotoLogin()
            } else if (
                menu.needRealNameAuth == 1
            ) {
                // Users without real-name certification get the prompt dialog instead
                if (
                    with(viewModel.userModel.value.imUserApp)
                    {
                        // Only the exact string "0" shows the dialog; any other status goes on to
                        // open the page.
                        certStatus == "0"
                    }
                ) {
                    dialogState.show()
                } else {
                    // If pathUrl is null or empty, nothing happens: there is no navigation and
                    // viewModel.record is not called.
                    menu.pathUrl?.let {
                        if (it.length > 0) {
                            actions.gotoWebView(it)
                            viewModel.record(menu.name, 1)
                        }
                    }
                }
            } else {
                menu.pathUrl?.let {
                    if (it.length > 0) {
                        actions.gotoWebView(it)
                        viewModel.record(menu.name, 1)
                    }
                }
            }
        } else {
            menu.pathUrl?.let {
                if (it.length > 0) {
                    actions.gotoWebView(it)
                    viewModel.record(menu.name, 1)
                }
            }
        }
    }
}
