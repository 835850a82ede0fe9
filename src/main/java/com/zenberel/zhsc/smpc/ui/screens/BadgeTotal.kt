/*
 * Draws an unread-count badge showing the total_num text of a shared ReadTotalModel state, in
 * white on a red circle.
 */
package com.zenberel.zhsc.smpc.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.zenberel.zhsc.smpc.model.ReadTotalModel
import com.zenberel.zhsc.smpc.ui.components.badgeLayout

class BadgeTotal(private val readTotal: MutableState<ReadTotalModel>) {
    /**
     * As a RowScope extension, Content can only be called inside Row content.
     */
    @Composable
    fun RowScope.Content() {
        // Reading readTotal.value here recomposes the badge whenever the state is replaced; the
        // red circle is painted before badgeLayout is applied.
        Text(readTotal.value.total_num,
            modifier = Modifier
                .background(Color.Red, shape = CircleShape)
                .badgeLayout(),
            color = Color.White, fontSize = 12.sp)
    }
}
