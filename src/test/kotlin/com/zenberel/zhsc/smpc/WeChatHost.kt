/*
 * Makes the Robolectric device look as if WeChat is installed and plays WeChat's side of each
 * exchange. install registers a content provider under the SDK's authority, and that provider
 * records every query it receives. It also installs a WeChat package carrying the signature the
 * SDK holds and a pay entry metadata key. lastRequest reads the intents the app started toward
 * WeChat's package, and answer builds the intent WeChat sends back. install must run before the
 * app's first WeChat call, and it clears queries on each run.
 */
package com.zenberel.zhsc.smpc

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.tencent.mm.opensdk.channel.a.b
import com.tencent.mm.opensdk.modelbase.BaseResp
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The WeChat app's part (a host that is not here): installed as the SDK checks it, and its answers. */
object WeChatHost {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The SDK's queries to WeChat's provider: each URI with its arguments. */
    val queries = CopyOnWriteArrayList<Pair<Uri, List<String?>>>()

    class Provider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String?>?, sort: String?): Cursor? {
            // Records the URI and its arguments; the cursor returned is always null.
            queries.add(uri to args.orEmpty().toList())
            return null
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    fun install() {
        // queries lives on the object and outlasts a single test, so it is cleared here.
        queries.clear()
        Robolectric.setupContentProvider(Provider::class.java, "com.tencent.mm.sdk.comm.provider")
        // The signature is read by reflection from the SDK's own constant, so the installed
        // package matches whatever the SDK compares against.
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(signature))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                // The metadata names the pay entry class inside WeChat's package.
                metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity") }
            }
        })
    }

    /** The request the app last sent to WeChat, if any. */
    fun lastRequest(): Intent? = generateSequence { shadowOf(app).nextStartedActivity }
        .lastOrNull { it.component?.packageName == "com.tencent.mm" }

    /** The intent WeChat starts the app's entry activity with to deliver resp. */
    fun answer(target: Class<*>, command: Int, resp: BaseResp): Intent {
        // The response fills the extras first; the message extras and the command type are added
        // beside it.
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
