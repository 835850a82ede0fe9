/*
 * Wraps BasicTextField with fixed 16sp text in TextColor and a placeholder drawn in its decoration
 * box. The caller owns the text and must feed onValueChange back into it for typing to show.
 */
package com.zenberel.zhsc.smpc.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp
import com.zenberel.zhsc.smpc.ui.theme.TextColor

/**
 * A single-line text field without a frame; the hint shows in grey while the text is empty.
 */
@Composable
fun EditText(
    text: String,
    modifier: Modifier = Modifier,
    hint: String = "",
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onValueChange: (String) -> Unit
) {
    BasicTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = true,
        textStyle = TextStyle(fontSize = 16.sp, color = TextColor),
        keyboardOptions = keyboardOptions,
        visualTransformation = visualTransformation,
        decorationBox = { innerTextField ->
            Box {
                // The hint is drawn first in the Box, so the inner field lies over it; it
                // disappears with the first character and returns when the text is cleared.
                if (text.isEmpty()) Text(hint, fontSize = 16.sp, color = Color(0xFFCCCCCC))
                // innerTextField must be called exactly once, or the field's text and cursor do
                // not show.
                innerTextField()
            }
        }
    )
}
