/*
 * Collects a numeric code without a text field. A tap requests focus, and focus opens an IME
 * session whose commit commands append digits to remembered text state, while backspace keys and
 * delete commands trim it. The Canvas redraws from that state: it outlines every box, centers each
 * digit in its box and blinks a cursor in the next empty one. onComplete fires when the count-th
 * digit arrives; otherwise the digits stay inside this composable.
 */
package com.zenberel.zhsc.smpc.ui.components

import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.ContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalTextInputService
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.text.input.DeleteSurroundingTextCommand
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputSession
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Draws count boxes in one Canvas and gathers digits from the soft keyboard. With the defaults the
 * width is 6 * 40dp + 5 * 10dp = 290dp.
 */
@Composable
fun VerifyCode(
    modifier: Modifier = Modifier,
    count: Int = 6,  //输入框的个数

    space: Dp = 10.dp,
    size: DpSize = DpSize(40.dp, 40.dp),

    lineHeight: Dp = 2.dp,
    textFontSize: TextUnit = 32.sp,

    activeLineColor: Color = Color.Black,
    textColor: Color = activeLineColor,
    normalLineColor: Color = activeLineColor.copy(alpha = ContentAlpha.disabled),

    cursorLineWidth: Dp = 2.dp,
    cursorLineHeight: Dp = Dp.Unspecified,
    cursorLineHeightRatio: Float = 0.4f,
    cursorLineColor: Color = Color.Black,
    type: VerifyType = VerifyType.BottomLine,
    onComplete: (String) -> Unit,
) {
    // Dp and sp parameters are turned into pixels on each composition, since drawing, the Paint
    // and all the offsets below work in pixels.
    val density = LocalDensity.current
    val spacePx = with(density) { space.toPx() }
    val lineHeightPx = with(density) { lineHeight.toPx() }
    val cursorLineWidthPx = with(density) { cursorLineWidth.toPx() }
    val textSizePx = with(density) { textFontSize.toPx() }
    // Box i starts at i * (boxWidthPx + spacePx); with 40dp boxes and 10dp space at density 2,
    // each step is 100px, so box 3 starts at 300px.
    val boxWidthPx = with(density) { size.width.toPx() }

    // This is the canvas height, and the bottom lines, square frames, digit baselines and cursor
    // are all placed from it.
    val boxHeightPx = with(density) { size.height.toPx() }
    // The transition runs while VerifyCode stays composed; cursorAlpha is read only in the draw
    // block, so each frame redraws the Canvas without recomposing.
    val transition = rememberInfiniteTransition()
    // Fades in over 300 ms and back out, so one blink cycle takes 600 ms.
    val cursorAlpha = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(300, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
    )
    // When no text input service is present, the ?. calls below start no session and show no
    // keyboard.
    val textInputService = LocalTextInputService.current
    // The requester is remembered so that the modifier chain and the tap handler share one
    // instance across recompositions.
    val focusRequester = remember {
        mutableStateOf(FocusRequester())
    }
    // text is the only record of the digits, and setting it redraws the Canvas; it survives
    // recomposition but not VerifyCode leaving composition. After onComplete it stays full, so new
    // digits are ignored and onComplete can fire again only after deletions.
    val text = remember {
        mutableStateOf("")
    }
    // Holds the open session so it can be disposed when focus leaves or VerifyCode is disposed;
    // each focus gain stores a new one.
    val session = remember { mutableStateOf<TextInputSession?>(null) }
    // A field that leaves the screen takes its input session with it
    DisposableEffect(Unit) { onDispose { session.value?.dispose() } }
    // The paint keeps the textColor and textSizePx from the first composition. Later changes to
    // them are not applied.
    val paint = remember {
        // textAlign CENTER makes the x given to drawText the middle of the glyph, which is why
        // digits are drawn at their box's centerX.
        mutableStateOf(Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor.toArgb()
            textSize = textSizePx
            textAlign = Paint.Align.CENTER
        })
    }
    //计算总宽度
    Canvas(modifier = Modifier
        .width(size.width * count + space * (count - 1))
        .height(with(density) { boxHeightPx.toDp() })
        .onPreviewKeyEvent {
            //处理删除事件
            if (it.nativeKeyEvent.action == KeyEvent.ACTION_DOWN && it.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DEL) {
                // Backspace is read from raw key events, because the IME session never sees the
                // entered digits.
                text.value = text.value.dropLast(1)
            }
            // Returning false lets the key event keep propagating.
            false
        }
        .focusRequester(focusRequester.value)
        .onFocusChanged { focusState ->
            if (focusState.isFocused) {
                // The IME buffer restarts empty on each focus gain, while text keeps its digits.
                // Deletions arrive through the key handler above or as delete commands below.
                session.value = textInputService?.startInput(value = TextFieldValue(""),
                    imeOptions = ImeOptions.Default.copy(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    onEditCommand = {
                        it.forEach { command ->
                            Log.d("VerifyCode", "command:${command}")
                            // Input stops growing once count characters are held, and a single
                            // commit of several digits is cut to fit.
                            if (text.value.length < count) {
                                // Only commits add digits; composing-text and other commands are
                                // ignored, so digits a keyboard holds as composing text appear
                                // only once committed.
                                if (command is CommitTextCommand) {
                                    // A commit holding any non-digit is dropped whole, not
                                    // filtered.
                                    if (TextUtils.isDigitsOnly(command.text)) {
                                        // With count 6 and "1234" held, a commit of "5678" gives
                                        // "12345678".take(6) = "123456"; an empty commit passes
                                        // isDigitsOnly and adds nothing.
                                        text.value = (text.value + command.text).take(count)
                                        // Only the commit that fills the boxes completes the code
                                        if (text.value.length == count) {
                                            // onComplete runs synchronously inside the
                                            // edit-command callback, before the Canvas redraws
                                            // with the last digit.
                                            onComplete.invoke(text.value)
                                        }
                                    }
                                }
                            }
                            // Some keyboards delete through the session instead of a key event
                            if (command is DeleteSurroundingTextCommand) {
                                // This branch sits outside the length check, so deletions also
                                // work on a full code. dropLast with a count above the length
                                // gives "" rather than failing, so "123" minus 5 is "".
                                text.value = text.value.dropLast(command.lengthBeforeCursor)
                            }
                        }
                    },
                    onImeActionPerformed = { imeAction ->
                        Log.d("VerifyCode", "imeAction:${imeAction}")
                        //Done 按键
                        if (imeAction == ImeAction.Done) {
                            // Done only hides the keyboard. Completion comes from reaching count
                            // digits.
                            textInputService.hideSoftwareKeyboard()
                        }
                    }
                )
            } else {
                // The keyboard stops writing here once focus has gone
                session.value?.dispose()
            }
        }
        .focusTarget()
        .focusable()
        .pointerInput(Unit) {
            // pointerInput is keyed on Unit, so this tap handler is installed once and not
            // restarted on recomposition.
            detectTapGestures {
                // Gaining focus starts the input session. When focus is already held, only the
                // keyboard is shown again.
                focusRequester.value.requestFocus()
                textInputService?.showSoftwareKeyboard()
            }
        }.then(modifier)) {
        // By default the cursor height follows box width, not height: 40dp * 0.4 = 16dp.
        val lineCursorHeight =
            if (cursorLineHeight == Dp.Unspecified) boxWidthPx * cursorLineHeightRatio else cursorLineHeight.toPx()
        // Every box gets its frame before any digit or the cursor is drawn, so those sit on top.
        for (i in 0 until count) {
            if (type == VerifyType.BottomLine) {
                // Boxes up to and including the next empty one are active. With 2 digits, boxes 0
                // to 2 use activeLineColor.
                val lineColor = if (i <= text.value.length) activeLineColor else normalLineColor
                // The stroke is centered on y = boxHeightPx - lineHeightPx: with an 80px box and a
                // 4px line it covers 74 to 78px, leaving 2px below.
                drawLine(
                    color = lineColor,
                    start = Offset(i * (boxWidthPx + spacePx), boxHeightPx - lineHeightPx),
                    end = Offset(
                        i * (boxWidthPx + spacePx) + boxWidthPx,
                        boxHeightPx - lineHeightPx
                    ),
                    strokeWidth = lineHeightPx
                )
            } else if (type == VerifyType.Square) {
                // Height leaves out lineHeightPx, so the bottom stroke stays inside the canvas.
                val lineColor = if (i <= text.value.length) activeLineColor else normalLineColor
                // A Stroke style draws only the outline, centered on the rectangle's edges, so
                // half of lineHeightPx lies outside the box on each side.
                drawRect(
                    color = lineColor,
                    topLeft = Offset(i * (boxWidthPx + spacePx), 0f),
                    size = Size(boxWidthPx, boxHeightPx - lineHeightPx),
                    style = Stroke(lineHeightPx)
                )
            }
        }
        // Digits are drawn on the native Android canvas with the remembered Paint, one per filled
        // box.
        for (i in 0 until text.value.length) {
            drawContext.canvas.nativeCanvas.apply {
                // From here to the end of the apply block, text names this one-character string
                // and shadows the state; the right side still reads the state.
                val text = text.value[i].toString()
                //需要考虑空格
                val startX = i * (boxWidthPx + spacePx)
                // Only the Rect's centers are used, and toInt truncation can shift them by about a
                // pixel.
                val textRect = Rect(
                    startX.toInt(),
                    0,
                    (startX + boxWidthPx).toInt(),
                    boxHeightPx.toInt()
                )
                // Font metrics depend on the paint's size and typeface, which never change after
                // the first composition, so every digit gets the same values.
                val metrics = paint.value.fontMetrics
                val top = metrics.ascent
                val bottom = metrics.descent
                // Centers the glyph box vertically. Ascent is negative, so with ascent -30,
                // descent 8 and centerY 50 the baseline is 50 + 19 - 8 = 61.
                var baseLineY =
                    textRect.centerY() + (bottom - top) / 2 - bottom

                Log.d("VerifyCode", "drawText")
                //绘制居中文字，以中间点为x起始坐标
                drawText(
                    text,
                    textRect.centerX().toFloat(),
                    baseLineY,
                    paint.value
                )
            }
        }
        // The cursor is hidden once every box is filled. Its x centers the stroke in the next box:
        // with box 100px, space 25px, 2 digits and width 5px, x = 250 + 47.5 = 297.5.
        if (text.value.length < count) {
            // The cursor runs from (boxHeightPx - lineCursorHeight) / 2 to (boxHeightPx +
            // lineCursorHeight) / 2, so an 80px box with a 32px cursor spans 24 to 56px;
            // cursorAlpha makes it blink.
            drawLine(
                color = cursorLineColor,
                start = Offset(
                    x = (boxWidthPx + spacePx) * text.value.length + (boxWidthPx - cursorLineWidthPx) / 2,
                    y = (boxHeightPx - lineCursorHeight) / 2
                ),
                end = Offset(
                    (boxWidthPx + spacePx) * text.value.length + (boxWidthPx - cursorLineWidthPx) / 2,
                    (boxHeightPx + lineCursorHeight) / 2,
                ),
                strokeWidth = cursorLineWidthPx,
                alpha = cursorAlpha.value
            )
        }
    }
}
