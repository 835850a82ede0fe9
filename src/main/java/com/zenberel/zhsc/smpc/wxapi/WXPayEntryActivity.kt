/*
 * Receives WeChat payment results: onCreate creates the IWXAPI and hands it the launching intent,
 * and the SDK then calls onResp. The response is turned into a true or false pay status, posted on
 * FlowEventBus for other screens to collect, and the activity closes.
 */
package com.zenberel.zhsc.smpc.wxapi

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.event.FlowEventBus
import com.zenberel.zhsc.smpc.event.WechatEvent
import com.zenberel.zhsc.smpc.viewmodel.UserViewModel
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class WXPayEntryActivity : Hilt_WXPayEntryActivity(), IWXAPIEventHandler {
    var api: IWXAPI? = null
    val viewModel: UserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID)
        // This activity is the handler, so results arrive in onResp.
        api?.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // The response type is not checked; only code zero counts as paid, so a cancelled payment
        // posts false.
        if (resp.errCode == 0) {
            FlowEventBus.post(WechatEvent.SetPayStatus(true))
        } else {
            FlowEventBus.post(WechatEvent.SetPayStatus(false))
        }

        // Closes after either event is posted.
        finish()

    }
}
