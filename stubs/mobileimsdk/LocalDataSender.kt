// Stand-in for MobileIMSDK (see stubs/mobileimsdk/Protocol.kt): sends login, messages and logout.
package net.x52im.mobileimsdk.android.core

import java.util.UUID
import net.x52im.mobileimsdk.android.ClientCoreSDK
import net.x52im.mobileimsdk.android.utils.MBAsyncTask
import net.x52im.mobileimsdk.server.protocal.c.PLoginInfo

class LocalDataSender private constructor() {
    companion object {
        private val instance = LocalDataSender()

        @JvmStatic
        fun getInstance() = instance
    }

    fun sendLogin(info: PLoginInfo) = ClientCoreSDK.getInstance().send("login", info.loginUserId, info.loginToken)

    fun sendCommonData(content: String, toUserId: String, typeu: Int) =
        ClientCoreSDK.getInstance().send("msg", toUserId, typeu.toString(), UUID.randomUUID().toString(), content)

    fun sendLoginout() = ClientCoreSDK.getInstance().send("logout")

    abstract class SendLoginDataAsync(private val info: PLoginInfo) : MBAsyncTask<Any, Int, Int>() {
        override fun doInBackground(vararg params: Any?) = getInstance().sendLogin(info)

        override fun onPostExecute(result: Int) = fireAfterSendLogin(result)

        abstract fun fireAfterSendLogin(code: Int)
    }

    abstract class SendCommonDataAsync(
        private val content: String,
        private val toUserId: String,
        private val typeu: Int
    ) : MBAsyncTask<Any, Int, Int>() {
        override fun doInBackground(vararg params: Any?) = getInstance().sendCommonData(content, toUserId, typeu)
    }
}
