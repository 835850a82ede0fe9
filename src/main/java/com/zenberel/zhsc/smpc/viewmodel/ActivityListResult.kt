/*
 * Feeds a fetched activity page into the view model's activityList, capped at two records.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.zenberel.zhsc.smpc.model.ActivityModel
import com.zenberel.zhsc.smpc.network.HttpResult

/**
 * 活动列表成功只取前两条；错误分支什么都不做。
 */
internal fun handleActivityListResult(
    viewModel: MainViewModel,
    result: HttpResult<ActivityModel>,
) {
    when (result) {
        is HttpResult.Success -> {
            val records = result.result.records
            // Five records become indices 0 and 1, and subList is a view backed by records.
            viewModel.activityList.value = if (records.size > 2) records.subList(0, 2) else records
        }
        is HttpResult.Error -> {

        }
    }
}
