// Stand-in for JPush's service base class (see stubs/jpush/JPush.kt): the app subclasses it.
package cn.jpush.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
