// Stand-in for MobileIMSDK (see stubs/mobileimsdk/Protocol.kt): runs doInBackground on a worker
// thread and hands its result to onPostExecute on the main thread.
package net.x52im.mobileimsdk.android.utils

import android.os.Handler
import android.os.Looper

abstract class MBAsyncTask<Params, Progress, Result> {
    abstract fun doInBackground(vararg params: Params?): Result

    open fun onPostExecute(result: Result) {}

    fun execute(vararg params: Params?) {
        val handler = Handler(Looper.getMainLooper())
        Thread {
            val result = doInBackground(*params)
            handler.post { onPostExecute(result) }
        }.start()
    }
}
