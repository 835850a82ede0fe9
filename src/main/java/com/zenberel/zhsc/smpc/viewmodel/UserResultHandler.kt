/*
 * Applies a user-profile response: success stores the user and its id, then registers the push
 * alias, and an error resets the user only when token verification failed.
 */
package com.zenberel.zhsc.smpc.viewmodel

import cn.jpush.android.api.JPushInterface
import com.zenberel.zhsc.smpc.App
import com.zenberel.zhsc.smpc.model.UserModel
import com.zenberel.zhsc.smpc.network.HttpResult
import com.zenberel.zhsc.smpc.utils.DataStoreUtils

internal class UserResultHandler(private val viewModel: MainViewModel) {

    fun handle(result: HttpResult<UserModel>) {
        when (result) {
            is HttpResult.Success -> {
                viewModel.userModel.value = result.result
                DataStoreUtils.putSyncData("userId", result.result.imUserApp.id.toString())
                // The alias is the exclusive id with a "p_" prefix, so an id of 42 gives "p_42",
                // and the same string goes to JPush and to restAlias.
                val alias = "p_${result.result.appExclusiveId}"
                JPushInterface.setAlias(
                    App.CONTEXT,
                    1,
                    alias
                )
                viewModel.restAlias(alias)
            }

            is HttpResult.Error -> {
                // Only this exact server message clears the user, and any other error leaves
                // userModel as it was.
                if (result.exception.message.equals("token验证失败")) {
                    viewModel.userModel.value = UserModel()
                }
            }
        }
    }
}
