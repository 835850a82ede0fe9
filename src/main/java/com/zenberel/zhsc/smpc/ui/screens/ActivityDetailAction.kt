/*
 * Click handler that opens the activity detail web page for one ActivityRecord.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.model.ActivityRecord
import com.zenberel.zhsc.smpc.navigation.MainActions

internal class ActivityDetailAction(
    private val actions: MainActions,
    private val activityRecord: ActivityRecord,
) : () -> Unit{
    override fun invoke(){
        // The record's aiId goes into the id query parameter, and 0 is sent when aiId is null.
        actions.gotoWebView("https://mall.example/scxeH5/activityDetail?id=${activityRecord.aiId ?: 0}")
    }
}
