package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.runtime.MutableState
import com.zenberel.zhsc.smpc.model.MessageNewestModel

// Reads the current list of newest messages from its Compose state holder.
private fun readNewestMessages(state: MutableState<List<MessageNewestModel>>): List<MessageNewestModel> {
    return state.value
}
