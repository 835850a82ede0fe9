/*
 * Copies the order fields passed in into a WeChat Pay request and sends it from the given
 * activity.
 */
package com.zenberel.zhsc.smpc.viewmodel

import android.app.Activity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

internal fun sendWxPay(
    activity: Activity,
    appid: String,
    partnerid: String,
    prepayid: String,
    packageX: String,
    noncestr: String,
    timestamp: String,
    sign: String,
) {
    // The API is created without an app id, so registerApp must come before sendReq.
    val api: IWXAPI = WXAPIFactory.createWXAPI(activity, null)
    api.registerApp("YOUR_WECHAT_APP_ID")
    val request = PayReq()
    request.appId = appid
    request.partnerId = partnerid
    request.prepayId = prepayid
    request.packageValue = packageX
    request.nonceStr = noncestr
    request.timeStamp = timestamp
    request.sign = sign
    // The sign passed in must have been produced with this fixed sign type.
    request.signType = "MD5"
    api.sendReq(request)
}
