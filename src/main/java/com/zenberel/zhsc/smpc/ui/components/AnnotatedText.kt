/*
 * Renders text in which each substring matching any given regex is styled and made clickable. The
 * regexes are joined into one alternation, and each match is wrapped in a string annotation tagged
 * with its own text. On a tap, the click handler reads the annotation under the offset and passes
 * it to the callbacks whose regex fully matches it.
 */
package com.zenberel.zhsc.smpc.ui.components

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import java.util.regex.Pattern

@Composable
internal fun AnnotatedText(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = MaterialTheme.typography.body2.copy(
        color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium),
        fontSize = 12.sp
    ),
    annotatedStyle: SpanStyle = SpanStyle(color = MaterialTheme.colors.primary),
    annotatedActions: List<AnnotatedAction> = emptyList()
) {
    // When two regexes match at the same spot, the earlier one in the list wins, since alternation
    // tries branches left to right.
    val pattern = Pattern.compile(annotatedActions.map { it.regex }.joinToString(separator = "|"))

    // Marks the end of the previous match, so for "call 123 now" with \d+ the output is "call ",
    // styled "123", then " now".
    var lastIndex = 0
    val annotatedText = buildAnnotatedString {
        val matcher = pattern.matcher(text)
        while (matcher.find()) {
            append(text.subSequence(lastIndex, matcher.start()).toString())

            // The tag is the matched text itself, so a click can re-test it with Pattern.matches,
            // which needs the whole tag to match.
            val tag = matcher.group()
            pushStringAnnotation(tag = tag, annotation = tag)
            withStyle(annotatedStyle) {
                append(matcher.group())
            }
            lastIndex = matcher.end()
            // Closes the annotation pushed above, so it covers only the matched text.
            pop()
        }
        // Appends the text after the last match, which would otherwise be dropped.
        if (lastIndex < text.length) {
            append(text.subSequence(lastIndex, text.length).toString())
        }
    }

    ClickableText(
        modifier = modifier,
        style = textStyle,
        text = annotatedText
    ) { offset ->
        // Look up the annotation at the click offset, then hand it to each action whose regex its text matches
        for (annotatedAction in annotatedActions) {
            val onClick = annotatedAction.action
            annotatedText
                .getStringAnnotations(start = offset, end = offset)
                .firstOrNull { Pattern.matches(annotatedAction.regex, it.tag) }?.let {
                    // A null action makes a matching click do nothing.
                    onClick?.invoke(it.item)
                }
        }
    }
}
