/*
 * Implements () -> Unit so it can be passed as an onClick; clicking opens the activity detail page
 * in the web view.
 */
package com.zenberel.zhsc.smpc.ui.screens

import com.zenberel.zhsc.smpc.model.ActivityRecord
import com.zenberel.zhsc.smpc.navigation.MainActions

class ActivityClick(private val actions: MainActions, private val activityRecord: ActivityRecord): ()-> Unit {
    override fun invoke() {
        // A null aiId is sent as id 0.
        actions.gotoWebView("https://portal.example/scxeH5/activityDetail?id=${activityRecord.aiId?:0}")
    }

}
