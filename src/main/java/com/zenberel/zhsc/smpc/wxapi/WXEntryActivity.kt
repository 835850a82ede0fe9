/*
 * Handles WeChat login results: onCreate builds an IWXAPI for the app id and passes the launching
 * intent to handleIntent with this activity as the handler, so the SDK reports back through onReq
 * or onResp. A successful authorization response has its code posted on FlowEventBus; a failed one
 * shows a toast.
 */
package com.zenberel.zhsc.smpc.wxapi

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.event.FlowEventBus
import com.zenberel.zhsc.smpc.event.WechatEvent
import com.zenberel.zhsc.smpc.viewmodel.UserViewModel
import com.luck.picture.lib.utils.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class WXEntryActivity : Hilt_WXEntryActivity(), IWXAPIEventHandler {
    var api: IWXAPI? = null
    val viewModel: UserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID)
        // The handler is this activity, so results arrive in onResp below.
        api?.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            // Zero is the success code; any other value, such as a cancel or denial, leads to the
            // toast.
            if (resp.errCode == 0) {
                // 授权成功，发送授权码
                val code = resp.code
                FlowEventBus.post(WechatEvent.SetCode(code))
            } else {
                ToastUtils.showToast(this, "登录失败")
            }
        }
        // Runs for every response, including non-auth types that post nothing.
        finish()
    }
}
