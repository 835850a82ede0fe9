package com.zenberel.zhsc.smpc

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.tencent.mm.opensdk.channel.a.b
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.robolectric.Shadows.shadowOf

/** The WeChat app's part (a host that is not here): installed as the SDK checks it, and its answers. */
object WeChatHost {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    fun install() {
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(signature))
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
    }

    /** The request the app last sent to WeChat, if any. */
    fun lastRequest(): Intent? = generateSequence { shadowOf(app).nextStartedActivity }
        .lastOrNull { it.component?.packageName == "com.tencent.mm" }

    /** The intent WeChat starts the app's entry activity with to deliver resp. */
    fun answer(target: Class<*>, command: Int, resp: BaseResp): Intent {
        val extras = Bundle().also { resp.toBundle(it) }
        val content = "weixin://sendresp?appid=test"
        return Intent(app, target).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", 0)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", b.a(content, 0, "com.tencent.mm"))
            .putExtra("_wxapi_command_type", command)
    }
}
