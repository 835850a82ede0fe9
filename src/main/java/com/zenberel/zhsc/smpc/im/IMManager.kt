/*
 * Connects a WebView chat page to the MobileIMSDK client and a local message database, and reports
 * every result to the page by loading javascript:imChatResult, imChatHistoryResult or
 * imChatUnReadMsgResult calls. imChatLogin must run first: it initializes the SDK and the
 * database, stores the WebView and coroutine scope that later callbacks dereference, and sends the
 * login. Outgoing text goes through imChatSendMsg and incoming text through showIMInfo_black; both
 * strip an optional [SHOPID] suffix and save the message asynchronously through saveChatMsg. State
 * such as shopId, content and currentChatUserId is shared across these calls, and doLogout clears
 * it again.
 */
package com.zenberel.zhsc.smpc.im

import android.util.Log
import android.webkit.WebView

import com.zenberel.zhsc.smpc.App
import com.zenberel.zhsc.smpc.im.db.IMDatabase
import com.zenberel.zhsc.smpc.im.db.IMMessage
import com.zenberel.zhsc.smpc.im.db.IMMessageDao
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.utils.toJson

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import net.x52im.mobileimsdk.android.ClientCoreSDK
import net.x52im.mobileimsdk.android.conf.ConfigEntity
import net.x52im.mobileimsdk.android.core.LocalDataSender
import net.x52im.mobileimsdk.android.utils.MBAsyncTask
import net.x52im.mobileimsdk.server.protocal.c.PLoginInfo

import org.json.JSONObject

object IMManager {

    private const val TAG = "IMManager"

    /**
     * Stored as the owner column of each saved IMMessage, and overwritten with the stored userId
     * once the login packet has been handed off.
     */
    private var uniqId: String = "111"

    private var mWebView: WebView? = null

    /**
     * Scope used for database saves; while it is null, sends and receives still reach the page but
     * nothing is saved.
     */
    private var mViewModelScope: CoroutineScope? = null

    private var chatDao: IMMessageDao? = null

    //正在聊天中的用户
    private var currentChatUserId = ""

    /**
     * Last shop seen, taken from an outgoing [SHOPID] marker or from getChatHistory; incoming
     * messages without a marker, and saves without an explicit shopId, fall back to it.
     */
    private var shopId = ""

    /**
     * Holds the pending outgoing message so that showIMInfo_blue can save it if the send callback
     * has not already saved it and cleared content.
     */
    var toUserId: String = ""
    var content: String = ""
    var msgType: String = ""
    var currSendTime: Long? = null

    /**
     * 初始化IM
     */
    fun initIM() {
        IMClientManager.getInstance(App.CONTEXT).initMobileIMSDK()
        chatDao = IMDatabase.getDatabase(App.CONTEXT).chatMsgDao()
    }

    // 设置当前聊天的用户ID
    fun setCurrentChatUserId(currentChatUserId: String) {
        this.currentChatUserId = currentChatUserId
    }

    // 清空当前聊天的用户
    fun clearCurrentChatUserId() {
        currentChatUserId = ""
    }

    /**
     * MD5加密
     */
    @Throws(NoSuchAlgorithmException::class)
    fun String.md5(): String {
        val md = MessageDigest.getInstance("MD5")
        val bytes = this.toByteArray(Charsets.UTF_8)
        val digest = md.digest(bytes)
        // Signum 1 keeps the digest positive, but toString(16) drops leading zeros, so a digest
        // starting with 0x0f gives 31 hex digits and the loop pads it back to 32.
        val bigInt = BigInteger(1, digest)
        var hashText = bigInt.toString(16)
        // 对结果进行填充以确保其为32位
        while (hashText.length < 32) {
            hashText = "0$hashText"
        }
        return hashText
    }

    /**
     * IM登录+连接服务器
     */
    @Throws(NoSuchAlgorithmException::class)
    fun imChatLogin(webView:WebView,viewModelScope:CoroutineScope) {
        initIM()
        mWebView = webView
        mViewModelScope = viewModelScope
        //设置服务器参数
        ConfigEntity.serverIP = System.getProperty("smpc.im.host", "203.0.113.10")
        ConfigEntity.serverPort = System.getProperty("smpc.im.port", "8083").toInt()

        // The SDK reports the login outcome here: code 0 tells the page loginStatus 1, and any
        // other code tells it loginStatus 0.
        IMClientManager.getInstance(App.CONTEXT).chatBaseListener.setLoginOkForLaunchObserver { _, arg ->
            if((arg as Int)==0){
                mWebView!!.loadUrl("javascript:imChatResult({\"loginStatus\":\"1\" })")
            } else {
                Log.d(TAG, "Sorry，IM服务器连接失败，错误码=$arg")
                mWebView!!.loadUrl("javascript:imChatResult({\"loginStatus\":\"0\" })")
            }
        }

        // The userId must have at least 8 characters, or substring throws. For "abcdefghijk" the
        // password is md5 of md5("abcghijk") plus the middle "def", and the raw userId is the
        // login name.
        val userId = DataStoreUtils.getSyncData("userId","")
        val firstPart = userId.substring(0, 3)
        val lastPart = userId.substring(userId.length - 5)
        val combinedMd5 = (firstPart + lastPart).md5()
        val middlePart = userId.substring(3, userId.length - 5)
        val secondMd5 = (combinedMd5+middlePart).md5()

        val userInfo = PLoginInfo(DataStoreUtils.getSyncData("userId", ""), secondMd5)

        // This callback only reports the hand-off of the login packet; a failure tells the page
        // loginStatus 0, while success waits for the observer above.
        object : LocalDataSender.SendLoginDataAsync(userInfo) {
            override fun fireAfterSendLogin(code: Int) {
                uniqId = DataStoreUtils.getSyncData("userId", "")
                if (code == 0)
                    Log.d(TAG,"登陆/连接信息已成功发出！")
                else {
                    Log.d(TAG,"数据发送失败。错误码是：$code！")
                    mWebView!!.loadUrl("javascript:imChatResult({\"loginStatus\":\"0\" })")
                }
            }
        }.execute()
    }
    /**
     * 查看当前链接是否正常
     */
    fun checkConnection() {
        // Only a disconnect is pushed to the page, as a type 1 tip; a healthy connection is just
        // logged.
        if (ClientCoreSDK.getInstance().isConnectedToServer) {
            Log.d(TAG,"通信正常")
        } else {
            Log.d(TAG,"连接断开")
            mWebView!!.loadUrl("javascript:imChatResult({\"type\":\"1\",\"tips\":\"连接断开\" })")
        }
    }

    /**
     * IM发送消息
     * @param _toUserId 发送给谁
     * @param _content 消息内容
     * @param _msgType 消息类型
     */
    fun imChatSendMsg(_toUserId:String,_content:String,_msgType:String) {
        toUserId = _toUserId
        // "Image" maps to SDK type code 1; every other type is sent as 0.
        val msgTypeCode = if (_msgType=="Image") 1 else 0
        msgType = _msgType
        //包含店铺ID
        val realContent = if (_content.contains("[SHOPID]")) {
            val list = _content.split("[SHOPID]")
            shopId = list[1] // 店铺ID
            list[0] // 聊天内容
        } else {
            _content // 如果没有[SHOPID]，就返回原始内容
        }
        content = realContent
        // Copied now so the callback saves the message under this shop even if shopId changes
        // before the send completes.
        val sentShopId = shopId
        object : LocalDataSender.SendCommonDataAsync(_content, _toUserId, msgTypeCode){
            override fun onPostExecute(code: Int) {
                if (code == 0) {
                    Log.d(TAG, "2数据已成功发出！")
                    // currSendTime is set only on success; it becomes the saved timestamp and is
                    // reused by showIMInfo_blue.
                    currSendTime = System.currentTimeMillis()
                    mWebView!!.loadUrl("javascript:imChatResult({\"msgSendStatus\":\"1\" })")
                    // Saving here and then clearing content stops showIMInfo_blue from saving the
                    // same message again; this copy is stored with isSelf 1 and readStatus "0".
                    if (realContent.isNotEmpty()) {
                        mViewModelScope?.let { saveChatMsg(it,_toUserId, _msgType, currSendTime!!, realContent, 1, "0", sentShopId)}
                        content = ""
                    }

                } else {
                    Log.d(TAG, "数据发送失败。错误码是：$code！")
                    mWebView!!.loadUrl("javascript:imChatResult({\"msgSendStatus\":\"0\" })")
                }
            }
        }.execute()
    }

    /**
     * 获取到最新的一条消息
     * @param fromUserId
     * @param _message
     * @param type
     */
    fun showIMInfo_black(fromUserId: String, _message: String, type: Int) {
        val msgType = if (type==1) "Image" else "Text"
        //包含店铺ID
        val realId = if (_message.contains("[SHOPID]")) _message.split("[SHOPID]")[1] else shopId
        val currTime = System.currentTimeMillis()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Messages from the user whose chat is open are stored and reported as read.
        val isRead = if (fromUserId==currentChatUserId) "1" else "0"

        // 用占位符分割输入字符串
        val finalStr = if (_message.contains("[SHOPID]")) {
            _message.split("[SHOPID]")[0] // 聊天内容
        } else {
            _message // 如果没有店铺ID，就返回原始内容
        }
        val formatted = format.format(currTime)
        // 消息内容作为转义后的JSON字符串传入页面
        val chatMessage = "{\"fromUserId\":\"${fromUserId}\",\"formContent\":${JSONObject.quote(finalStr)},\"msgType\":\"$msgType\",\"msgSendTime\":\"$formatted\",\"shopId\":\"${realId}\",\"readStatus\":\"$isRead\"}"

        mWebView!!.loadUrl("javascript:imChatResult($chatMessage)")

        //保存数据到数据库
        mViewModelScope?.let { saveChatMsg(it,fromUserId, msgType, currTime, finalStr, 0, isRead, realId)}
    }

    //存储
    suspend fun insertDBMsg(userId: String, msgType: String, time: Long, message: String, isSelf: Int, readStatus: String, shopId: String = this.shopId): Flow<String> = flow {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val formatter2 = SimpleDateFormat("yyyyMMdd")
        val chatMsg = IMMessage(0, userId,uniqId, message, formatter.format(time), msgType,isSelf,formatter2.format(time),shopId,readStatus)
        chatDao?.insertChatMessage(chatMsg)
    }

    /**
     * Waits 200 ms, then runs the insert on Dispatchers.IO; the empty catch discards any database
     * error, so a failed save is silent.
     */
    fun saveChatMsg(viewModelScope: CoroutineScope, userId: String, msgType: String, time: Long, message: String,isSelf: Int,readStatus: String, shopId: String = this.shopId) {
        viewModelScope.launch {
            delay(200L)
            insertDBMsg(userId,msgType,time,message,isSelf,readStatus,shopId).flowOn(Dispatchers.IO).catch {  }.collect {  }
        }
    }

    /**
     * 读取聊天记录
     */
    fun getChatHistory(viewModelScope: CoroutineScope,userId:String,date:String,_shopId:String) {
        // Remembered so that later incoming messages without a marker default to this shop.
        shopId = _shopId
        viewModelScope.launch {
            queryDBMsg(userId,date,_shopId).flowOn(Dispatchers.IO).collect { query ->
                mWebView!!.loadUrl("javascript:imChatHistoryResult($query)")
            }
        }
    }

    /**
     * Rows run from the given date key up to today's yyyyMMdd key. While the DAO is unset nothing
     * is emitted and the page is never called; otherwise the list is serialized by a Moshi adapter
     * built on each call.
     */
    suspend fun queryDBMsg(userId: String,date: String,shopId: String): Flow<String> = flow {
        val formatter2 = SimpleDateFormat("yyyyMMdd")
        val list = chatDao?.getChatHistoryByDuration(userId,date,formatter2.format(System.currentTimeMillis()),shopId)
        list?.let {
            val type = Types.newParameterizedType(MutableList::class.java, IMMessage::class.java)
            val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            val jsonAdapter = moshi.adapter<List<IMMessage>>(type)
            emit(jsonAdapter.toJson(it))
        }
    }

    /**
     * 各个商铺的未读消息
     */
    fun unReadMsgCount(webView: WebView,viewModelScope: CoroutineScope,toUserId:String,shopIds:List<String>) {
        viewModelScope.launch {
            queryDBUnReadMsgCount(toUserId,shopIds).flowOn(Dispatchers.IO).collect { query ->
                webView.loadUrl("javascript:imChatUnReadMsgResult($query)")
            }
        }
    }

    /**
     * Emits one count per shop of rows with readStatus "0", each as a single-entry map from shopId
     * to a count string; with no DAO the count becomes the string "null".
     */
    suspend fun queryDBUnReadMsgCount(toUserId: String,shopIds: List<String>): Flow<String> = flow {
       val list = mutableListOf<Map<String,String>>()
        shopIds.forEach { shopId ->
            val itemSize = chatDao?.getUnChatMsgCount(toUserId,shopId,"0")
            list.add(mapOf(shopId to itemSize.toString()))
        }
        emit(toJson(list))
    }

    /**
     * 显示提示信息（type为1）
     * @param message
     */
    fun showIMInfo_red(message: String) {
        mWebView!!.loadUrl("javascript:imChatResult({\"type\":\"1\",\"tips\":\"$message\" })")
    }

    /**
     * 显示提示信息（type为2）
     * @param message
     */
    fun showIMInfo_yellow(message: String) {
        mWebView!!.loadUrl("javascript:imChatResult({\"type\":\"2\",\"tips\":\"$message\" })")
    }

    /**
     * 显示提示信息及数量（type为3）
     * @param message
     */
    fun showIMInfo_brightred(message: String,size:Int) {
        mWebView!!.loadUrl("javascript:imChatResult({\"type\":\"3\",\"tips\":\"$message\",\"count\":\"$size\"})")
    }

    /**
     * Shows a type 4 tip; if content is still pending, saves it with isSelf 1 and readStatus "1"
     * under the current shopId, which needs currSendTime already set by a successful send.
     */
    fun showIMInfo_blue(message: String) {
        mWebView!!.loadUrl("javascript:imChatResult({\"type\":\"4\",\"tips\":\"$message\" })")

        if (content.isNotEmpty()) {
            mViewModelScope?.let { saveChatMsg(it,toUserId, msgType, currSendTime!!, content, 1, "1")}
            content = ""
        }
    }

    /**
     * IM注销登陆
     */
    fun doLogout() {
        // 进行与界面无关的释放工作
        IMClientManager.getInstance(App.CONTEXT).release()

        // 通知服务器下线
        object : MBAsyncTask<Void, Void, Int>() {
            // Runs off the main thread: sends the logout packet, maps any exception to -1, and
            // resets the SDK init flag whatever the result, so the next imChatLogin initializes
            // again.
            override fun doInBackground(vararg params: Void?): Int {
                var errorCode = -1
                try {
                    // 向服务器发送退出登陆的数据包，通知服务器下线
                    errorCode = LocalDataSender.getInstance().sendLoginout()
                } catch (e: Exception) {
                    Log.w(TAG, e)
                    errorCode = -1
                }
                // 重置初始化标志，以便下次登录时重新初始化SDK
                IMClientManager.getInstance(App.CONTEXT).resetInitFlag()

                return errorCode
            }

            override fun onPostExecute(code: Int) {
                if (code == 0)
                    Log.d(TAG, "注销登陆请求已完成！")
                else
                    Log.d(TAG, "注销登陆请求发送失败。错误码是：$code！")
                // Chat state is cleared once the request finishes, whether or not it succeeded.
                currentChatUserId = ""
                shopId = ""
                content = ""
            }

        }.execute()
    }

    /**
     * 退出程序
     */
    fun doExit() {
    }
}
