/*
 * Exposes native features to the page loaded in a WebView through methods the page's JavaScript
 * can call. Each call is routed one of three ways: it updates Compose state owned by the screen,
 * it starts an activity or picker whose result comes back through a launcher or callback, or it
 * hands off to MainViewModel, IMManager or DataStoreUtils. Picker results are passed with the
 * caller's key and the WebView, so the upload or OCR step can report back to the page. Payment
 * entry points record orderId before starting payment. Sharing calls parse JSON with Moshi and
 * build a share request.
 */
package com.zenberel.zhsc.smpc.ui.screens

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.core.graphics.scale
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope

import cn.jpush.android.api.JPushInterface

import com.zenberel.zhsc.smpc.App
import com.zenberel.zhsc.smpc.LocationActivity
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.event.FlowEventBus
import com.zenberel.zhsc.smpc.event.WechatEvent
import com.zenberel.zhsc.smpc.im.IMManager
import com.zenberel.zhsc.smpc.model.IMShopsModel
import com.zenberel.zhsc.smpc.model.WxShareModel
import com.zenberel.zhsc.smpc.utils.CoilEngine
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.utils.ImageCompressEngine
import com.zenberel.zhsc.smpc.utils.MoshiUtils
import com.zenberel.zhsc.smpc.utils.TypeToken
import com.zenberel.zhsc.smpc.utils.WXUtils
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel
import com.google.accompanist.permissions.MultiplePermissionsState
import com.huawei.hms.hmsscankit.ScanKitActivity
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.UUID

class JsInterface(
    private val mContext: Activity,
    private val mWebView: WebView,
    private val titleMutable: MutableState<String>,
    private val jumpUrlMutable: MutableState<String>,
    private val disableBack: MutableState<Int>,
    private val cameraPermissionState: MultiplePermissionsState,
    private val scanLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val locationLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val viewModel: MainViewModel
) {


    @JavascriptInterface
    fun setExport(msg: String) {

    }

    @JavascriptInterface
    fun getExport(): String {
        // Hands the page the stored login token, which is empty when none is saved or after
        // tokenExpired has cleared it.
        return DataStoreUtils.getSyncData("token", "")
    }

    @JavascriptInterface
    fun scanQrcode(jumpUrl: String) {
        // jumpUrl is stored before the permission check, so it is kept even when only the
        // permission request runs; this call never starts the scan after the request.
        jumpUrlMutable.value = jumpUrl
        if (cameraPermissionState.allPermissionsGranted) {
            // View type 1 and error checking are packed into the intent extras below, which
            // ScanKitActivity reads; the scan result comes back through scanLauncher.
            val options =
                HmsScanAnalyzerOptions.Creator().setViewType(1)
                    .setErrorCheck(true).create()
            val intent = Intent(mContext, ScanKitActivity::class.java)
            intent.putExtra("ScanFormatValue", options.mode)
            intent.putExtra("ScanViewValue", options.viewType)
            intent.putExtra("ScanErrorCheck", options.errorCheck)
            scanLauncher.launch(intent)
        } else {
            cameraPermissionState.launchMultiplePermissionRequest()
        }
    }

    @JavascriptInterface
    fun tokenExpired(expired: Boolean) {
        // Only a true value has an effect: the token is cleared, loginFlag is set to "1", and a
        // SetLogin("noLogin") event goes out on FlowEventBus so listeners can show the logged-out
        // state.
        if (expired) {
            DataStoreUtils.putSyncData("token", "")
            DataStoreUtils.putSyncData("loginFlag", "1")
            FlowEventBus.post(WechatEvent.SetLogin("noLogin"))
        }
    }

    @JavascriptInterface
    fun setTitle(title: String) {
        titleMutable.value = title
    }

    @JavascriptInterface
    fun pictureSelectSingle(key: String, watermark: String = "false", source: Int = 0) {
        // source 0 and 2 open the same single-image gallery, 1 opens the camera without the custom
        // image or compress engines, and any other value does nothing. For example, ("avatar",
        // "true", 1) takes a photo and sends it to uploadFileWatermark with key "avatar".
        when (source) {
            0 -> {
                PictureSelector.create(mContext)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(CoilEngine())
                    .setCompressEngine(ImageCompressEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .setMaxSelectNum(1)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            // watermark is compared as a string, so only the exact text "true"
                            // picks the watermark upload; "TRUE" or "1" uploads without it.
                            if (watermark == "true") {
                                viewModel.uploadFileWatermark(result, key, mWebView)
                            } else {
                                viewModel.uploadFile(result, key, mWebView)
                            }
                        }

                        override fun onCancel() {

                        }
                    })
            }
            1 -> {
                PictureSelector.create(mContext)
                    .openCamera(SelectMimeType.ofImage())
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            if (watermark == "true") {
                                viewModel.uploadFileWatermark(result, key, mWebView)
                            } else {
                                viewModel.uploadFile(result, key, mWebView)
                            }
                        }

                        override fun onCancel() {

                        }

                    })
            }
            2 -> {
                PictureSelector.create(mContext)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(CoilEngine())
                    .setCompressEngine(ImageCompressEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .setMaxSelectNum(1)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            if (watermark == "true") {
                                viewModel.uploadFileWatermark(result, key, mWebView)
                            } else {
                                viewModel.uploadFile(result, key, mWebView)
                            }
                        }

                        override fun onCancel() {

                        }
                    })
            }
        }
    }

    @JavascriptInterface
    fun videoSelectSingle(key: String) {
        // Mixed images and videos, up to 9 items in total and up to 9 videos, all passed to
        // uploadVideo under the same key.
        PictureSelector.create(mContext)
            .openGallery(SelectMimeType.ofAll())
            .setImageEngine(CoilEngine())
            .setCompressEngine(ImageCompressEngine())
            .setSelectionMode(SelectModeConfig.MULTIPLE)
            .setMaxVideoSelectNum(9)
            .setMaxSelectNum(9)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    viewModel.uploadVideo(result, key, mWebView)
                }

                override fun onCancel() {

                }
            })
    }

    @JavascriptInterface
    fun videoSelectSingle(key: String, allowPickingVideo: String) {
        PictureSelector.create(mContext)
            .openGallery(if (allowPickingVideo == "0") SelectMimeType.ofImage() else if (allowPickingVideo == "1") SelectMimeType.ofVideo() else SelectMimeType.ofAll())
            .setImageEngine(CoilEngine())
            .setCompressEngine(ImageCompressEngine())
            .setSelectionMode(SelectModeConfig.MULTIPLE)
            .setMaxVideoSelectNum(9)
            .setMaxSelectNum(9)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    viewModel.uploadVideo(result, key, mWebView)
                }

                override fun onCancel() {

                }
            })
    }

    @JavascriptInterface
    fun pictureSelectSingle(key: String) {
        // Single-image variant without the watermark and source options; the result always goes
        // through the plain uploadFile path.
        PictureSelector.create(mContext)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(CoilEngine())
            .setCompressEngine(ImageCompressEngine())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setMaxSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    viewModel.uploadFile(result, key, mWebView)
                }

                override fun onCancel() {

                }
            })
    }

    @JavascriptInterface
    fun pictureSelectMultiple(key: String) {
        // Up to 9 images, all uploaded together through uploadFile with the same key.
        PictureSelector.create(mContext)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(CoilEngine())
            .setCompressEngine(ImageCompressEngine())
            .setSelectionMode(SelectModeConfig.MULTIPLE)
            .setMaxSelectNum(9)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    viewModel.uploadFile(result, key, mWebView)
                }

                override fun onCancel() {

                }
            })
    }



    @JavascriptInterface
    fun businessLicenseOcr(key: String) {
        PictureSelector.create(mContext)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(CoilEngine())
            .setCompressEngine(ImageCompressEngine())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setMaxSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // Only the first picked image is sent to OCR; with SINGLE mode and a maximum
                    // of 1 that is the whole selection.
                    viewModel.businessLicenseOcr(result?.get(0), key, mWebView)
                }

                override fun onCancel() {

                }
            })
    }

    @JavascriptInterface
    fun idcardOcr(key: String) {
        PictureSelector.create(mContext)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(CoilEngine())
            .setCompressEngine(ImageCompressEngine())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setMaxSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // Same single-image flow as businessLicenseOcr, but the image goes to the ID
                    // card OCR call in the view model.
                    viewModel.idcardOcr(result?.get(0), key, mWebView)
                }

                override fun onCancel() {

                }
            })
    }

    @JavascriptInterface
    fun exit() {
        viewModel.exit()
    }

    @JavascriptInterface
    fun backABCPay(orderid: String, tokenID: String) {
        // orderId is set before the payment call, so it holds this order's id while the payment
        // runs.
        orderId = orderid
        viewModel.bankABCPay(mContext, tokenID)
    }

    @JavascriptInterface
    fun WXPay(
        orderid: String,
        appid: String,
        partnerid: String,
        prepayid: String,
        packageX: String,
        noncestr: String,
        timestamp: String,
        sign: String
    ) {
        // The eight signing fields are passed through unchanged, in the same order; only orderid
        // is kept locally, in orderId.
        orderId = orderid
        viewModel.WXPay(
            mContext,
            appid,
            partnerid,
            prepayid,
            packageX,
            noncestr,
            timestamp,
            sign
        )
    }

    @JavascriptInterface
    fun gotoMine() {
        viewModel.popUpToMain()
    }

    @JavascriptInterface
    fun upPress() {
        viewModel.upPress()
    }

    @JavascriptInterface
    fun unionPay(orderid: String, url: String) {
        // Records the order, then opens the payment URL in the in-app bank web view; routerPush
        // uses the same navigation without touching orderId.
        orderId = orderid
        viewModel.gotoBankWebView(url)
    }

    @JavascriptInterface
    fun getUUid(): String {
        // An empty stored value means no id exists yet. A random UUID is then created and
        // persisted, so every later call returns the same id until the stored value is cleared.
        var uuid = DataStoreUtils.getSyncData("uuid", "")
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString()
            DataStoreUtils.putSyncData("uuid", uuid)
        }
        return uuid
    }

    @JavascriptInterface
    fun callPhone(phone: String) {
        viewModel.callPhone(phone)
    }

    @JavascriptInterface
    fun refreshHomeMenu() {
        // Only sets the shared Constant flag; nothing here refreshes the menu, the flag is left
        // for whatever code reads it.
        Constant.isRefreshHomeMenu = true
    }

    @JavascriptInterface
    fun checkAppVersion() {
        viewModel.getVersionForToast()
    }

    @JavascriptInterface
    fun disableBackEvent(disable: Int = 1) {
        // The page's integer is written as is; a Kotlin default of 1 only applies to Kotlin
        // callers.
        disableBack.value = disable
    }

    @JavascriptInterface
    fun routerPush(url: String) {
        viewModel.gotoBankWebView(url)
    }

    @JavascriptInterface
    fun getPushState(): Boolean {
        // Reports true when the "push" key has never been written, so push counts as on until
        // agreePush stores a value.
        return DataStoreUtils.getSyncData("push", true)
    }

    @JavascriptInterface
    fun agreePush(open: Boolean) {
        // Both push switches are toggled together with the same value, and the choice is persisted
        // so getPushState reflects it.
        JPushInterface.setSmartPushEnable(App.CONTEXT, open)
        JPushInterface.setThirdPushEnable(App.CONTEXT, open)
        DataStoreUtils.putSyncData("push", open)

    }

    @JavascriptInterface
    fun startLocation() {
        // The location result returns through locationLauncher to the screen, not through a return
        // value of this method.
        locationLauncher.launch(Intent(mContext, LocationActivity::class.java))
    }

    @JavascriptInterface
    fun startAMap(poiname: String, lat: String, lon: String) {
        // poiname, lat and lon are inserted into the URI text exactly as received; startActivity
        // throws ActivityNotFoundException when no installed app handles the scheme.
        val uri =
            "androidamap://viewMap?sourceApplication=appname&poiname=$poiname&lat=$lat&lon=$lon&dev=0".toUri()
        val intent = Intent(Intent.ACTION_VIEW, uri)
        mContext.startActivity(intent)
    }

    @JavascriptInterface
    fun startBMap(poiname: String, lat: String, lon: String) {
        // The map link puts latitude before longitude in location, and poiname is used as both the
        // marker title and its content.
        val uri =
            "baidumap://map/marker?location=$lat,$lon&title=$poiname&content=$poiname&traffic=on".toUri()
        val intent = Intent(Intent.ACTION_VIEW, uri)
        mContext.startActivity(intent)
    }

    @JavascriptInterface
    fun WXMiniPay(userName: String?, path: String?, miniprogramType: Int?) {
        // Missing arguments become an empty string and 0 before the view model call.
        viewModel.WXMiniPay(userName ?: "", path ?: "", miniprogramType ?: 0)
    }

    @JavascriptInterface
    fun shareWXImage(base64string: String) {
        val iwxapi = WXAPIFactory.createWXAPI(App.CONTEXT, Constant.WX_APP_ID, false)
        // The full bitmap is used for the image object and the thumbnail before recycle, so
        // recycle has to stay after scale.
        val bitmap = WXUtils.base642Bitmap(base64string)
        val localImage = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = localImage
        // WeChat gets a 120x120 thumbnail, encoded by bmpToByteArray; the original is only kept
        // through WXImageObject.
        val scaledBitmap = bitmap.scale(120, 120, true)
        bitmap.recycle()
        msg.thumbData = WXUtils.bmpToByteArray(scaledBitmap, true)
        val req = SendMessageToWX.Req()
        req.transaction = WXUtils.buildTransaction("img")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        iwxapi.sendReq(req)
    }

    @JavascriptInterface
    fun shareWX(params: String) {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter(WxShareModel::class.java)
        val wxShareModel = adapter.fromJson(params)
        // A null parse result or a blank shareType ends the call without sharing anything.
        if (wxShareModel == null || wxShareModel.shareType.isNullOrEmpty()) {
            return
        }
        val iwxapi = WXAPIFactory.createWXAPI(App.CONTEXT, Constant.WX_APP_ID, false)
        // shareType "2" builds a mini program card from shareUrl, miniProgramType, userName and
        // path; every other type starts as a webpage link.
        val msg = if (wxShareModel.shareType == "2") {
            val miniProgramObj = WXMiniProgramObject()
            miniProgramObj.webpageUrl = wxShareModel.shareUrl
            miniProgramObj.miniprogramType = wxShareModel.miniProgramType.toInt()
            miniProgramObj.userName = wxShareModel.userName
            miniProgramObj.path = wxShareModel.path
            WXMediaMessage(miniProgramObj)
        } else {
            val webpage = WXWebpageObject()
            webpage.webpageUrl = wxShareModel.shareUrl
            WXMediaMessage(webpage)
        }
        // Without imageBase64 the app launcher icon is used, so the thumbnail below is never
        // empty.
        val bitmap = if (wxShareModel.imageBase64.isNotEmpty()) {
            WXUtils.base642Bitmap(wxShareModel.imageBase64)
        } else {
            BitmapFactory.decodeResource(App.CONTEXT.resources, R.mipmap.ic_launcher)
        }

        // For non-mini-program shares that include an image, the webpage object is replaced, so
        // the image itself is shared instead of the link. For example, shareType "1" with no image
        // shares shareUrl to Moments with the launcher icon as thumbnail.
        if (wxShareModel.shareType != "2") {
            if (wxShareModel.imageBase64.isNotEmpty()) {
                val localImage = WXImageObject(bitmap)
                msg.mediaObject = localImage
            }
        }
        val scaledBitmap = bitmap.scale(120, 120, true)
        bitmap.recycle()
        msg.thumbData = WXUtils.bmpToByteArray(scaledBitmap, true)
        msg.title = wxShareModel.title
        msg.description = wxShareModel.description
        val req = SendMessageToWX.Req()
        req.transaction = WXUtils.buildTransaction("img")
        req.message = msg
        req.scene = if (wxShareModel.shareType == "1") {
            //微信朋友圈
            SendMessageToWX.Req.WXSceneTimeline
        } else {
            //微信好友
            SendMessageToWX.Req.WXSceneSession
        }
        iwxapi.sendReq(req)
    }

    @JavascriptInterface
    fun imChatLogin() {
        // Login runs in the view model's scope, so it is cancelled together with the view model.
        IMManager.imChatLogin(mWebView, viewModel.viewModelScope)
    }

    @JavascriptInterface
    fun imChatSendMsg(message: String) {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter(WxShareModel::class.java)
        // The IM message uses the same JSON model as sharing and reads only toUserId, content and
        // msgType from it; unparsable JSON that yields null sends nothing.
        val wxShareModel = adapter.fromJson(message)
        if (wxShareModel != null) {
            IMManager.imChatSendMsg(wxShareModel.toUserId, wxShareModel.content, wxShareModel.msgType)
        }
    }

    @JavascriptInterface
    fun imChatSendMsg(message: String, toUserId: String) {
        // Two-argument form for plain text: the text and recipient are passed directly, with the
        // message type fixed to "text".
        IMManager.imChatSendMsg(toUserId, message, "text")
    }

    @JavascriptInterface
    fun getChatHistory(message: String) {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter(WxShareModel::class.java)
        // Reads toUserId, date and shopId from the JSON and loads the history in the view model
        // scope; a null parse result does nothing.
        val wxShareModel = adapter.fromJson(message)
        if (wxShareModel != null) {
            IMManager.getChatHistory(
                viewModel.viewModelScope,
                wxShareModel.toUserId,
                wxShareModel.date,
                wxShareModel.shopId
            )
        }
    }

    @JavascriptInterface
    fun doLogout() {
        IMManager.doLogout()
    }

    @JavascriptInterface
    fun currentChatUserId(message: String) {
        try {
            // Parses the message as a flat string-to-string JSON object, for example
            // {"currentChatUserId":"u1"}, which sets u1 as the current chat user.
            val type = Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                String::class.java
            )
            val dataMap = (MoshiUtils.fromJson(message, type) as? Map<String, String?>)
                ?: emptyMap()
            val userId = dataMap["currentChatUserId"]
            // A missing or empty id leaves the current chat user unchanged, and any parse error is
            // swallowed by the catch below.
            if (!userId.isNullOrEmpty()) {
                IMManager.setCurrentChatUserId(userId)
            }
        } catch (_: Exception) {

        }
    }

    @JavascriptInterface
    fun unReadMsgCount(message: String) {
        try {
            if (message.isEmpty()) return
            val adapter = MoshiUtils.moshiBuild.adapter<IMShopsModel>(object : TypeToken<IMShopsModel>() {}.type)
            val imShopsModel = adapter.fromJson(message)
            // A present but empty toUserId skips the query
            if (imShopsModel?.toUserId?.isEmpty() != true) {
                // A null model, or a model with null shopIds, fails at this !! and the catch ends
                // the call quietly; an empty shopIds list skips the query.
                val shopCount = imShopsModel?.shopIds?.size!!
                if (shopCount > 0) {
                    // Unread counts are fetched in the view model scope, and the WebView is passed
                    // so results can be sent back to the page.
                    IMManager.unReadMsgCount(
                        mWebView,
                        viewModel.viewModelScope,
                        imShopsModel!!.toUserId,
                        imShopsModel.shopIds
                    )
                }
            }

        } catch (_: Exception) {}
    }
}
