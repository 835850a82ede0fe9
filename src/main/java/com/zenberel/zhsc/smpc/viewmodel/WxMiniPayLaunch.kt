/*
 * Launches a WeChat mini program by user name and page path, creating a fresh API handle bound to
 * Constant.WX_APP_ID on every call.
 */
package com.zenberel.zhsc.smpc.viewmodel

import com.zenberel.zhsc.smpc.App
import com.zenberel.zhsc.smpc.common.Constant
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

internal fun launchWxMiniProgram(userName: String, path: String, miniprogramType: Int) {
    val req = WXLaunchMiniProgram.Req()
    val api = WXAPIFactory.createWXAPI(App.CONTEXT, Constant.WX_APP_ID)
    req.userName = userName
    req.path = path
    req.miniprogramType = miniprogramType
    api.sendReq(req)
}
