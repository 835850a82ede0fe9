// Stand-in for com.vanpra.composematerialdialogs at the API the app calls (MaterialDialogState,
// MaterialDialog with buttons, title, message): only 0.5.1, without the state, is served.
package com.vanpra.composematerialdialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

class MaterialDialogState(initialValue: Boolean = false) {
    var showing by mutableStateOf(initialValue)

    fun show() {
        showing = true
    }

    fun hide() {
        showing = false
    }
}

@Composable
fun rememberMaterialDialogState(initialValue: Boolean = false): MaterialDialogState =
    remember { MaterialDialogState(initialValue) }

class MaterialDialogScope(val dialogState: MaterialDialogState)

class MaterialDialogButtons(private val dialogState: MaterialDialogState) {
    internal val buttons = mutableListOf<Pair<String, () -> Unit>>()

    fun positiveButton(text: String, onClick: () -> Unit = {}) {
        buttons.add(text to onClick)
    }

    fun negativeButton(text: String, onClick: () -> Unit = {}) {
        buttons.add(0, text to onClick)
    }
}

@Composable
fun MaterialDialogScope.title(text: String) {
    Text(text, style = MaterialTheme.typography.h6, modifier = Modifier.padding(bottom = 12.dp))
}

@Composable
fun MaterialDialogScope.message(text: String) {
    Text(text, style = MaterialTheme.typography.body1)
}

/** Shown while dialogState is showing; each button runs its action and closes the dialog. */
@Composable
fun MaterialDialog(
    dialogState: MaterialDialogState = rememberMaterialDialogState(),
    buttons: MaterialDialogButtons.() -> Unit = {},
    content: @Composable MaterialDialogScope.() -> Unit
) {
    if (!dialogState.showing) return
    Dialog(onDismissRequest = { dialogState.hide() }) {
        Surface(shape = MaterialTheme.shapes.medium) {
            Column(Modifier.padding(24.dp, 24.dp, 24.dp, 8.dp)) {
                MaterialDialogScope(dialogState).content()
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    // Every button here closes the dialog. The library's autoDismiss option, which
                    // can keep the dialog open after a click, has no counterpart.
                    MaterialDialogButtons(dialogState).apply(buttons).buttons.forEach { (text, onClick) ->
                        TextButton(onClick = {
                            dialogState.hide()
                            onClick()
                        }) { Text(text) }
                    }
                }
            }
        }
    }
}
