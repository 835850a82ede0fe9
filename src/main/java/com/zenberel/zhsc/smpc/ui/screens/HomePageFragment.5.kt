package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.vanpra.composematerialdialogs.MaterialDialog
import com.vanpra.composematerialdialogs.MaterialDialogButtons
import com.vanpra.composematerialdialogs.MaterialDialogState

/**
 * Asks whether unsaved changes should be saved; the caller opens and closes it through
 * dialogState.
 */
@Composable
fun ShowDialog(dialogState: MaterialDialogState, actions: MainActions) {
    // Confirming calls requestSignOutAction before requestSaveOrUpdateScaleAction(useScale =
    // false); "否" gives no handler of its own.
    MaterialDialog(dialogState = dialogState,
        buttons = {
            negativeButton(text = "否")
            positiveButton(text = "是", onClick = {
                actions.requestSignOutAction()
                actions.requestSaveOrUpdateScaleAction(useScale = false)
            })
        },
        content = {
            Text("您还未保存，是否需要保存？")
        })
}
