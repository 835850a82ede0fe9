/*
 * Routes an electric-insurance click: login first, then the verification dialog, then the web
 * page, with the token check always run before the user model is read.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.vanpra.composematerialdialogs.MaterialDialogState

/**
 * 电动车保险点击事件
 */
private class MineElectricInsuranceAction(
    private val actions: MainActions,
    private val viewModel: MainViewModel,
    private val dialogState: MaterialDialogState
) : () -> Unit {
    override fun invoke() {
        // The token is read anew on each click rather than held in a field, so the latest stored
        // value decides.
        if (DataStoreUtils.getSyncData("token", "").isEmpty()) { // 跳转登录
            actions.gotoLogin()
        } else {
            if (viewModel.userModel.value.imUserApp.certStatus == "0") { // 实名认证
                dialogState.show()
            } else { // 跳转H5
                actions.gotoWebView("https://app.example/scxeH5/electricInsurance")
            }
        }
    }
}
