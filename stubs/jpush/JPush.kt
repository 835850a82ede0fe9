// Stand-in for the JPush/JCore SDK (cn.jpush, cn.jiguang), which no registry here serves. The push
// service is a host that is not here: this keeps what the app sets (collection consent, init,
// alias, switches) in memory, with only the members the app calls.
package cn.jpush.android.api

import android.content.Context
import android.content.Intent
import java.util.UUID

object JPushInterface {
    var initialized = false
    var alias: String? = null
        private set
    var smartPushEnabled = true
        private set
    var thirdPushEnabled = true
        private set
    private val registrationId = UUID.randomUUID().toString().replace("-", "").take(16)

    @JvmStatic
    fun init(context: Context) {
        initialized = true
    }

    @JvmStatic
    fun setAlias(context: Context, sequence: Int, alias: String) {
        // The alias takes effect at once here, whereas JPush sends it to its server and reports
        // the outcome later through its receiver callback.
        this.alias = alias
    }

    @JvmStatic
    fun deleteAlias(context: Context, sequence: Int) {
        alias = null
    }

    @JvmStatic
    fun getRegistrationID(context: Context): String? = if (initialized) registrationId else null

    @JvmStatic
    fun setSmartPushEnable(context: Context, enable: Boolean) {
        smartPushEnabled = enable
    }

    @JvmStatic
    fun setThirdPushEnable(context: Context, enable: Boolean) {
        thirdPushEnabled = enable
    }

    /**
     * The push service's part: a tapped notification starts the app's launcher activity with the
     * notification's payload (JSON) in the url extra.
     */
    @JvmStatic
    fun openNotification(context: Context, payload: String) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        context.startActivity(intent.putExtra("url", payload).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
