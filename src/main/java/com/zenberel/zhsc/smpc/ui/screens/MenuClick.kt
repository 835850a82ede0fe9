/*
 * Click handler for a menu entry that checks login and certification when needed, then opens its
 * pathUrl in the web view and records the visit.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.model.MenuAppModel
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.vanpra.composematerialdialogs.MaterialDialogState

class MenuClick(
    private val menu: MenuAppModel,
    private val actions: MainActions,
    private val viewModel: MainViewModel,
    private val dialogState: MaterialDialogState): ()->Unit {
    override fun invoke() {
        if(menu.needLogin == 1){
            // An empty stored token counts as logged out and sends the user to login.
            if(DataStoreUtils.getSyncData("token", "").isEmpty()){
                actions.gotoLogin()
            }else{
                // certStatus "0" shows the dialog and returns, so nothing opens and nothing is
                // recorded.
                if(viewModel.userModel.value.imUserApp.certStatus == "0"){
                    dialogState.show()
                    return
                }
                if(!menu.pathUrl.isNullOrEmpty()){
                    actions.gotoWebView(menu.pathUrl)
                    // The visit is recorded only after navigating to a nonempty pathUrl.
                    viewModel.record(menu.name,1)
                }
            }
        }else if(!menu.pathUrl.isNullOrEmpty()){
            // Entries whose needLogin is not 1 skip the token and certStatus checks.
            actions.gotoWebView(menu.pathUrl)
            viewModel.record(menu.name,1)
        }
    }

}
