/*
 * Opens the dialer with the number filled in; ACTION_DIAL places no call itself.
 */
package com.zenberel.zhsc.smpc.viewmodel

import android.content.Intent
import android.net.Uri

/**
 * 跳转拨号盘并填入号码。
 */
internal fun callPhoneAction(phone: String, viewModel: MainViewModel) {
    val intent = Intent(Intent.ACTION_DIAL)
    intent.data = Uri.parse("tel:$phone")
    viewModel.mainActivity.startActivity(intent)
}
