/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface, so the page can read
 * and write values, navigate, open map apps and share an image. Each call does one of four things:
 * it uses synchronous key-value storage via DataStoreUtils, forwards to MainViewModel, starts an
 * activity from the held Activity, or sends a share request through the WXAPI SDK. The "uuid" and
 * "token" keys are state shared with any other code that uses DataStoreUtils. Location results do
 * not come back as a return value here; they arrive through the injected launcher.
 */
package com.zenberel.zhsc.smpc.ui.screens

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.JavascriptInterface
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.zenberel.zhsc.smpc.App
import com.zenberel.zhsc.smpc.LocationActivity
import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.event.FlowEventBus
import com.zenberel.zhsc.smpc.event.WechatEvent
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.utils.WXUtils
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.UUID

/**
 * Holds the host Activity for starting intents, the view model for navigation, and a launcher
 * whose result callback is registered by whoever created it.
 */
class JsInterfaceFragment(private val mContext: Activity,
                          private val viewModel: MainViewModel,
                          private val locationLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    @JavascriptInterface
    fun getUUid():String {
        // An empty stored value counts as absent, so an id is generated once and persisted, and
        // later calls return that same value.
        var uuid = DataStoreUtils.getSyncData("uuid","")
        if(uuid.isEmpty()){
            uuid = UUID.randomUUID().toString()
            DataStoreUtils.putSyncData("uuid", uuid)
        }
        return uuid
    }
    @JavascriptInterface
    fun getExport():String {
        // Returns an empty string when no token has been stored.
        return DataStoreUtils.getSyncData("token","")
    }
    @JavascriptInterface
    fun setExport(msg:String) {

    }
    /**
     * token失效时清空token，并发送SetLogin("noLogin")退出登录
     */
    @JavascriptInterface
    fun tokenExpired(expired:Boolean){
        // A false argument changes nothing.
        if(expired) {
            //清除token
            DataStoreUtils.putSyncData("token","")
            //更新登录状态
            DataStoreUtils.putSyncData("loginFlag", "1")
            // Storage is written before posting, so the token is already empty when the event is
            // dispatched.
            FlowEventBus.post(WechatEvent.SetLogin("noLogin"))
        }
    }
    /**
     * 在WebView中打开指定地址
     */
    @JavascriptInterface
    fun routerPush(url:String){
        viewModel.gotoWebView(url)
    }
    /**
     * 打开定位页面
     */
    @JavascriptInterface
    fun startLocation(){
        val intent = Intent(mContext, LocationActivity::class.java)
        // The result goes to the callback registered with locationLauncher, not to this class.
        locationLauncher.launch(intent)
    }
    /**
     * 调用高德地图显示位置
     */
    @JavascriptInterface
    fun startAMap(poiname:String,lat:String,lon:String){
        // Arguments are inserted as given; for example, lat "30.1" and lon "120.2" produce
        // lat=30.1&lon=120.2. startActivity throws ActivityNotFoundException if no installed app
        // handles the scheme.
        val uri: Uri = Uri.parse("androidamap://viewMap?sourceApplication=appname&poiname=$poiname&lat=${lat}&lon=${lon}&dev=0")
        val intent = Intent(Intent.ACTION_VIEW,uri)
        mContext.startActivity(intent)
    }
    /**
     * 调用百度地图显示位置
     */
    @JavascriptInterface
    fun startBMap(poiname:String,lat:String,lon:String){
        // Unlike startAMap, the coordinates go into one location parameter as "lat,lon", and
        // poiname fills both title and content.
        val uri: Uri = Uri.parse("baidumap://map/marker?location=${lat},${lon}&title=$poiname&content=$poiname&traffic=on")
        val intent = Intent(Intent.ACTION_VIEW,uri)
        mContext.startActivity(intent)
    }

    /**
     * 分享图片到微信好友
     */
    @JavascriptInterface
    fun shareWXImage(base64string:String){
        // A new API instance is created on every call, using the application context and the
        // configured app id.
        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(App.CONTEXT, Constant.WX_APP_ID, false)
        val bitmap = WXUtils.base642Bitmap(base64string)
        val imageObject = WXImageObject(bitmap)
        val mediaMessage = WXMediaMessage()
        mediaMessage.mediaObject = imageObject
        // The 120x120 thumbnail is scaled before the full bitmap is recycled, because scaling
        // needs its pixels.
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true)
        bitmap.recycle()
        mediaMessage.thumbData = WXUtils.bmpToByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        req.transaction = WXUtils.buildTransaction("img")
        req.message = mediaMessage
        // The session scene sends the image to a single chat conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession
        iwxapi.sendReq(req)

    }
}
