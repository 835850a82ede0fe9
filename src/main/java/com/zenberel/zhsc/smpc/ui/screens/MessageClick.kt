/*
 * Click handler that opens a message's redirectPath in the web view, or an empty string when it is
 * null.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.model.MessageNewestModel
import com.zenberel.zhsc.smpc.navigation.MainActions

class MessageClick(private val actions: MainActions, private val messageNewestModel: MessageNewestModel): () -> Unit {

    override fun invoke() {
        actions.gotoWebView( messageNewestModel.redirectPath ?: "")
    }
}
