// Stand-in for JCore's collection consent switch (see stubs/jpush/JPush.kt).
package cn.jiguang.api.utils

import android.content.Context

object JCollectionAuth {
    // null until the app decides
    var auth: Boolean? = null

    @JvmStatic
    fun setAuth(context: Context, auth: Boolean) {
        this.auth = auth
    }
}
