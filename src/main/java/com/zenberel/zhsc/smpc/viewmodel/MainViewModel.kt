/*
 * Main-screen view model that holds the Compose state for the home, shop, message and investment
 * screens and runs the app-side actions an embedded H5 page asks for. Each fetch method collects a
 * repository flow inside the base class's async block and passes each emission to a result
 * handler, which writes into the matching mutableStateOf fields that the UI observes. Navigation
 * goes through the MainActions instance installed with setActions, and work that needs an Activity
 * goes through mainActivity from setActivity. Both must be set before those methods run. Upload
 * and OCR methods raise loading and hand the picked media to background blocks or handlers that
 * report back to the given WebView.
 */
package com.zenberel.zhsc.smpc.viewmodel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import cn.jpush.android.api.JPushInterface
import com.zenberel.zhsc.smpc.App
import com.zenberel.zhsc.smpc.base.BaseViewModel
import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.model.ActivityRecord
import com.zenberel.zhsc.smpc.model.AnnouncementModel
import com.zenberel.zhsc.smpc.model.BannerModel
import com.zenberel.zhsc.smpc.model.HomePageModel
import com.zenberel.zhsc.smpc.model.InvestmentBusinessModel
import com.zenberel.zhsc.smpc.model.MenuModel
import com.zenberel.zhsc.smpc.model.MessageNewestModel
import com.zenberel.zhsc.smpc.model.PageRecord
import com.zenberel.zhsc.smpc.model.ReadTotalModel
import com.zenberel.zhsc.smpc.model.ShopRecord
import com.zenberel.zhsc.smpc.model.UserModel
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.repository.HttpRepository
import com.zenberel.zhsc.smpc.utils.ABCHelper
import com.zenberel.zhsc.smpc.utils.ABCPayResultListener
import com.zenberel.zhsc.smpc.utils.CoilEngine
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.utils.ImageCompressEngine
import com.zenberel.zhsc.smpc.utils.callH5Fun
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.json.JSONObject

/**
 * Hilt supplies HttpRepository through the constructor. The base class provides async, initThat
 * and the loading state used below.
 */
@HiltViewModel
class MainViewModel @Inject constructor(val repo: HttpRepository) : BaseViewModel<Any>() {
    /**
     * This is lateinit, so callPhone and videoView throw UninitializedPropertyAccessException if
     * setActivity has not been called first.
     */
    lateinit var mainActivity: AppCompatActivity

    fun setActivity(activity: AppCompatActivity) {
        mainActivity = activity
    }


    /**
     * The block passed to initThat starts the H5 version request and a record call with an empty
     * name and type 3.
     */
    override fun start() {
        initThat {
            getHFiveVersion()
            record("", 3)
        }
    }

    /**
     * This is seeded from Constant.INDEX once, when the view model is built. Later writes to
     * Constant.INDEX, such as the 4 written in popUpToMain, do not update this state on their own.
     */
    var currentPage = mutableStateOf(Constant.INDEX)

    fun scrollToPage(index: Int) {
        this.currentPage.value = index
    }

    /**
     * This is built on a fresh NavController over the application context. Any navigation call
     * made before setActions reaches this controller, not the one the UI hosts.
     */
    var mainActions = MainActions(NavController(App.CONTEXT))

    fun setActions(actions: MainActions) {
        this.mainActions = actions
    }


    /**
     * The logout steps run in order on the main thread: remove the JPush alias (sequence 1),
     * overwrite the stored token with an empty string, show a toast, then pop back to the main
     * route.
     */
    fun exit() {
        viewModelScope.launch(Dispatchers.Main) {
            JPushInterface.deleteAlias(App.CONTEXT, 1)
            DataStoreUtils.putSyncData("token", "")
            ToastUtils.showToast(App.CONTEXT, "退出成功")
            mainActions.popUpToMain.invoke()
        }
    }

    /**
     * Unlike the other handlers, HFiveVersionResultHandler is built without a reference to this
     * view model.
     */
    private fun getHFiveVersion() {
        async {
            repo.getHFiveVersion().collectLatest { HFiveVersionResultHandler().handle(it) }
        }
    }

    var menuModelList = mutableStateOf<List<MenuModel>>(arrayListOf())
    var menuModel = mutableStateOf(MenuModel())
    var userModel = mutableStateOf(UserModel())
    /**
     * With collectLatest, if the flow emits again before the previous handler call finishes, that
     * earlier call is cancelled and only the newest result is applied.
     */
    fun getAppMenu() {
        async {
            repo.getAppMenu().collectLatest { handleAppMenuResult(this@MainViewModel, it) }
        }
    }

    fun getVersion() {
        async {
            repo.getVersion().collectLatest { VersionResultHandler(this@MainViewModel).handle(it) }
        }
    }

    /**
     * This sends the same request as getVersion but routes the result to a different handler, so
     * the two can react to one response differently.
     */
    fun getVersionForToast() {
        async {
            repo.getVersion().collectLatest { VersionForToastResultHandler(this@MainViewModel).handle(it) }
        }
    }


    /**
     * This list is distinct from bannerModelList. getBanner fills this one, while queryBanner uses
     * another endpoint and handler.
     */
    var bannerList = mutableStateOf<List<BannerModel>>(arrayListOf())
    fun getBanner() {
        async {
            repo.getBanner().collectLatest { BannerResultHandler(this@MainViewModel).handle(it) }
        }
    }

    /**
     * The empty collector discards every emission, so only the request made while collecting has
     * any effect.
     */
    fun record(name: String, type: Int) {
        async {
            repo.record(name, type).collectLatest { }
        }
    }

    var announcementModel = mutableStateOf(AnnouncementModel())
    fun getIndexAnnouncement() {
        async {
            repo.getIndexAnnouncement().collectLatest { IndexAnnouncementResultHandler(this@MainViewModel).handle(it) }
        }
    }

    var activityList = mutableStateOf<List<ActivityRecord>>(arrayListOf())
    fun getActivityList() {
        async {
            repo.getActivityList().collectLatest { handleActivityListResult(this@MainViewModel, it) }
        }
    }

    /**
     * getPageList and getShopList both pass an empty string as their argument.
     */
    var pageList = mutableStateOf<List<PageRecord>>(arrayListOf())
    fun getPageList() {
        async {
            repo.getPageList("").collectLatest { PageListResultHandler(this@MainViewModel).handle(it) }
        }
    }

    var shopList = mutableStateOf<List<ShopRecord>>(arrayListOf())
    fun getShopList() {
        async {
            repo.getShopList("").collectLatest { ShopListResultHandler(this@MainViewModel).handle(it) }
        }
    }

    /**
     * These lists, together with waterfallList, are written by the result handlers of the homepage
     * and investment-center queries, not directly by this class.
     */
    var businessList = mutableStateOf<List<InvestmentBusinessModel>>(arrayListOf())
    var investmentCenterAllList = mutableStateOf<List<InvestmentBusinessModel>>(arrayListOf())
    var investmentCenterList = mutableStateOf<List<InvestmentBusinessModel>>(arrayListOf())
    var waterfallList = mutableStateOf<List<PageRecord>>(arrayListOf())
    fun queryForHomepage() {
        async {
            repo.queryForHomepage("").collectLatest { handleHomepageResult(it) }
        }
    }


    var messageNewestList = mutableStateOf<List<MessageNewestModel>>(arrayListOf())
    var readTotal = mutableStateOf(ReadTotalModel())
    fun getNewestMessage() {
        async {
            repo.getNewestMessage().collectLatest { NewestMessageResultHandler(this@MainViewModel).handle(it) }
        }
    }


    var bannerModelList = mutableStateOf<List<BannerModel>>(arrayListOf())
    fun queryBanner() {
        async {
            // The fixed argument "banner" is passed through to the repository. Results land via
            // handleBannerResult.
            repo.queryBanner("banner").collectLatest { handleBannerResult(it) }
        }
    }

    var businessTypeList = mutableStateOf<List<String>>(arrayListOf())
    fun queryBusinessType() {
        async {
            repo.queryBusinessType().collectLatest { handleBusinessTypeResult(it) }
        }
    }

    var investmentCenterTypeList = mutableStateOf<List<String>>(arrayListOf())
    fun queryInvestmentCenterAll() {
        async {
            repo.queryInvestmentCenterAll().collectLatest { handleInvestmentCenterAllResult(it) }
        }
    }

    fun queryInvestmentCenter() {
        async {
            repo.queryInvestmentCenter().collectLatest { handleInvestmentCenterResult(it) }
        }
    }

    /**
     * The plain UI state from here to homePageModel is set by screens, not by any fetch method
     * shown in this class.
     */
    var selectedIndex = mutableStateOf(0)

    var selectedTabName = mutableStateOf("综合推荐")
    var classifyIndex = mutableStateOf(true)
    var homeToShopping = mutableStateOf(false)
    var shoppingIndex = mutableStateOf(false)
    var homePageModel = mutableStateOf(HomePageModel())

    fun queryGoodsForHomepage() {
        async {
            repo.queryGoodsForHomepage(1, 50).collectLatest { handleGoodsForHomepageResult(it) }
        }
    }

    fun getUser() {
        async {
            repo.getUser().collectLatest { UserResultHandler(this@MainViewModel).handle(it) }
        }
    }

    // Binds the alias to this device's JPush registration id
    fun restAlias(alias: String) {
        async {
            // If JPush has no registration id yet and returns null, an empty string is sent in its
            // place.
            repo.restAlias(
                alias,
                JPushInterface.getRegistrationID(App.CONTEXT) ?: ""
            ).collectLatest { }
        }
    }

    fun gotoWebView(url: String) {
        // Navigation is launched on Dispatchers.Main because NavController must be used on the
        // main thread. This lets callers on other threads, such as a WebView bridge, trigger it.
        viewModelScope.launch(Dispatchers.Main) {
            mainActions.gotoWebView.invoke(url)
        }
    }

    fun gotoBankWebView(url: String) {
        viewModelScope.launch(Dispatchers.Main) {
            mainActions.gotoBankWebView.invoke(url)
        }
    }

    fun upPress() {
        viewModelScope.launch(Dispatchers.Main) {
            mainActions.upPress.invoke()
        }
    }

    fun popUpToMain() {
        viewModelScope.launch(Dispatchers.Main) {
            // The value 4 is stored before the pop, so whatever reads Constant.INDEX after
            // navigation sees 4.
            Constant.INDEX = 4
            mainActions.popUpToMain.invoke()

        }
    }

    fun WXMiniPay(userName: String, path: String, miniprogramType: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            // As in popUpToMain, Constant.INDEX is set to 4 before the WeChat mini program is
            // launched.
            Constant.INDEX = 4
            launchWxMiniProgram(userName, path, miniprogramType)
        }
    }

    fun callPhone(phone: String) {
        viewModelScope.launch(Dispatchers.Main) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed. For example, phone "12345" becomes the URI tel:12345.
            mainActivity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        }
    }

    fun uploadFile(result: ArrayList<LocalMedia>?, key: String, mWebView: WebView) {
        // A null or empty selection returns at once without setting loading. Otherwise loading
        // turns on before the background upload starts.
        if (result != null && result.size > 0) {
            loading.value = true
            async {
                uploadFiles(result, mWebView, key)
            }
        }
    }

    fun videoView() {
        viewModelScope.launch(Dispatchers.Main) {
            // The gallery opens for all media types in single-selection mode, with at most one
            // video, using Coil to load thumbnails and the app's compress engine.
            PictureSelector.create(mainActivity)
                .openGallery(SelectMimeType.ofAll())
                .setImageEngine(CoilEngine())
                .setCompressEngine(ImageCompressEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setMaxVideoSelectNum(1)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                    }

                    override fun onCancel() {
                    }
                })
        }
    }

    fun uploadVideo(result: ArrayList<LocalMedia>?, key: String, mWebView: WebView) {
        // This uses the same guard as uploadFile: nothing happens for null or empty input. The
        // work runs as an UploadVideoBlock inside async.
        if (result != null && result.size > 0) {
            loading.value = true
            async {
                UploadVideoBlock(result, this@MainViewModel, key, mWebView).run()
            }
        }

    }

    fun uploadFileWatermark(result: ArrayList<LocalMedia>?, key: String, mWebView: WebView) {
        // The guard matches uploadFile. UploadFileWatermarkBlock takes the WebView and key in the
        // reverse order from UploadVideoBlock.
        if (result != null && result.size > 0) {
            loading.value = true
            async {
                UploadFileWatermarkBlock(result, this@MainViewModel, mWebView, key).run()
            }
        }
    }

    fun businessLicenseOcr(localMedia: LocalMedia?, key: String, mWebView: WebView) {
        // A null LocalMedia returns without raising loading. Otherwise the OCR result handler
        // receives the WebView, key, media and response.
        if (localMedia != null) {
            loading.value = true
            async {
                // The compressed file is preferred, and realPath is used when compressPath is
                // null. For example, an uncompressed pick with realPath /a.jpg uploads /a.jpg.
                val compressPath = localMedia.compressPath ?: localMedia.realPath
                repo.businessLicenseOcr(compressPath).collectLatest {
                    handleBusinessLicenseResult(this@MainViewModel, mWebView, key, localMedia, it)
                }
            }
        }
    }

    fun idcardOcr(localMedia: LocalMedia?, key: String, mWebView: WebView) {
        if (localMedia != null) {
            loading.value = true
            async {
                // The path fallback is the same as in businessLicenseOcr: compressPath if
                // non-null, else realPath.
                val compressPath = localMedia.compressPath ?: localMedia.realPath
                repo.idcardOcr(compressPath).collectLatest {
                    handleIdcardOcrResult(mWebView, key, localMedia, it)
                }
            }
        }
    }


    fun bankABCPay(activity: Activity, tokenID: String) {
        viewModelScope.launch(Dispatchers.Main) {
            // Payment runs on the main thread through the ABCHelper singleton, using the Activity
            // passed in rather than mainActivity.
            ABCHelper.getInstance()
                .pay(activity, tokenID, object : ABCPayResultListener {
                    override fun onCancel() {
                    }

                    override fun onSuccess() {
                    }

                    override fun onFailure(message: Any?) {
                    }
                })
        }
    }

    fun WXPay(
        activity: Activity,
        appid: String,
        partnerid: String,
        prepayid: String,
        packageX: String,
        noncestr: String,
        timestamp: String,
        sign: String
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            // The API object is created without an app id and then registered with appid before
            // sending. The request is built only from the caller's fields, with packageX going
            // into packageValue.
            val msgApi = WXAPIFactory.createWXAPI(activity, null)
            msgApi.registerApp(appid)
            val request = PayReq()
            request.appId = appid
            request.partnerId = partnerid
            request.prepayId = prepayid
            request.packageValue = packageX
            request.nonceStr = noncestr
            request.timeStamp = timestamp
            request.sign = sign
            msgApi.sendReq(request)

        }
    }

    fun setLocation(longitude: String, latitude: String, address: String, mWebView: WebView) {
        viewModelScope.launch(Dispatchers.Main) {
            val json = JSONObject()
            // All three values must be non-blank; otherwise an empty JSON object is sent. For
            // example, longitude "120.1", latitude "30.2" and address "" produce the string {}.
            if (longitude.isNotBlank() && latitude.isNotBlank() && address.isNotBlank()) {

                json.put("longitude", longitude)
                json.put("latitude", latitude)
                json.put("address", address)
            }
            callH5Fun(mWebView, json.toString())
        }
    }
}
