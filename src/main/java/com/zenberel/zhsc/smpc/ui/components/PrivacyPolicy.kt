/*
 * Provides a consent dialog driven by a small visibility holder. The caller remembers a ModalState
 * and calls show to open the dialog and hide to close it. The dialog composes only while it is
 * visible, and its buttons call the given callbacks without closing it themselves.
 */
package com.zenberel.zhsc.smpc.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * visible is snapshot state, so composables that read it recompose when show or hide changes it.
 */
class ModalState {
    var visible by mutableStateOf(false)
        private set

    fun show() {
        visible = true
    }

    fun hide() {
        visible = false
    }
}

@Composable
fun rememberModalState(): ModalState = remember { ModalState() }

/**
 * The consent dialog: the description's annotated parts open their pages; it can only be left
 * through its two buttons.
 */
@Composable
internal fun PrivacyPolicy(
    state: ModalState,
    title: String,
    descriptionText: String,
    annotatedActions: List<AnnotatedAction>,
    confirm: () -> Unit,
    cancel: () -> Unit,
) {
    // Returning early leaves nothing composed, so the dialog and its window exist only while
    // visible.
    if (!state.visible) return
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        Surface(shape = MaterialTheme.shapes.medium) {
            Column(modifier = Modifier.padding(20.dp)) {
                Text(text = title, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                AnnotatedText(
                    modifier = Modifier.padding(vertical = 16.dp),
                    text = descriptionText,
                    annotatedActions = annotatedActions
                )
                // Each button has weight 1f, so the two split the width left after the 12dp gap
                // evenly.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // cancel is the outlined left button and confirm the filled right one; each
                    // must call state.hide() itself if the dialog should close.
                    OutlinedButton(onClick = cancel, modifier = Modifier.weight(1f)) { Text("不同意") }
                    Button(onClick = confirm, modifier = Modifier.weight(1f)) { Text("同意") }
                }
            }
        }
    }
}
