/*
 * Lists the backend endpoints as Retrofit suspend functions. ApiCall.retrofit turns this interface
 * into the working client, with url from the companion as the default base address, Moshi to
 * decode each BasicBean response into the declared model type, and an interceptor that adds
 * auth_token once a token is stored. Each call must run inside a coroutine. Each method maps one
 * HTTP verb and one relative path to one response type, so changing a return type changes how
 * Moshi parses that endpoint's JSON.
 */
package com.zenberel.zhsc.smpc.network

import com.zenberel.zhsc.smpc.model.ActivityModel
import com.zenberel.zhsc.smpc.model.AnnouncementModel
import com.zenberel.zhsc.smpc.model.BannerModel
import com.zenberel.zhsc.smpc.model.BasicBean
import com.zenberel.zhsc.smpc.model.FinePageModel
import com.zenberel.zhsc.smpc.model.HFiveVersionModel
import com.zenberel.zhsc.smpc.model.HomePageModel
import com.zenberel.zhsc.smpc.model.InvestmentBusinessModel
import com.zenberel.zhsc.smpc.model.LoginUnionIdModel
import com.zenberel.zhsc.smpc.model.MenuModel
import com.zenberel.zhsc.smpc.model.MessageNewestModel
import com.zenberel.zhsc.smpc.model.ShopModel
import com.zenberel.zhsc.smpc.model.UserModel
import com.zenberel.zhsc.smpc.model.VersionModel
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Bodies are raw OkHttp RequestBody values, which Retrofit sends unconverted, so the caller picks
 * the media type, such as JSON or multipart for the upload endpoints. A POST declared without a
 * body, such as getHFiveVersion or queryBusinessType, still goes out with an empty body. In a
 * suspend method that returns the body type, a non-2xx status is thrown as retrofit2.HttpException
 * and a network failure as an IOException. A caller that wants an HttpResult must catch these and
 * wrap them in HttpResult.Error.
 */
interface HttpService {

    /**
     * pwd
     * smpc-user-service/smpc-user/login/app/pwd
     */
    @POST("smpc-user-service/smpc-user/login/app/pwd")
    suspend fun login(
        @Body requestBody: RequestBody
    ): BasicBean<String>

    /**
     * 微信登录
     */
    @POST("smpc-user-service/smpc-user/login/app/unionid")
    suspend fun loginUnionId(
        @Body requestBody: RequestBody
    ): BasicBean<LoginUnionIdModel>

    /**
     * 绑定微信
     */
    @POST(value = "smpc-user-service/smpc-user/login/app/bindWechat")
    suspend fun bindWechat(
        @Body requestBody: RequestBody
    ): BasicBean<String>

    /**
     * sms
     * "smpc-user-service/smpc-user/login/app/sms"
     */
    @POST(value = "smpc-user-service/smpc-user/login/app/sms")
    suspend fun loginSMS(
        @Body requestBody: RequestBody
    ): BasicBean<String>

    /**
     * 发送短信
     * "smpc-user-service/smpc-user/sms/send"
     */
    @POST(value = "smpc-user-service/smpc-user/sms/send")
    suspend fun sendSMS(
        @Body requestBody: RequestBody
    ): BasicBean<Any>

    /**
     * 图片上传
     */
    @POST(value = "smpc-file-service/smpc-file/unauth/file/upload")
    suspend fun uploadFile(@Body requestBody: RequestBody): BasicBean<String>

    /**
     * 带水印的图片上传
     * "smpc-file-service/smpc-file/unauth/file/watermark/upload"
     */
    @POST(value = "smpc-file-service/smpc-file/unauth/file/watermark/upload")
    suspend fun uploadFileWatermark(@Body requestBody: RequestBody): BasicBean<String>

    /**
     * 上传营业执照 OCR
     *  businessLicense
     */
    @POST(value = "smpc-file-service/smpc-file/unauth/ocr/businessLicense")
    suspend fun businessLicenseOcr(@Body requestBody: RequestBody): BasicBean<Any>

    /**
     * 上传 身份证OCR
     * idcard
     */
    @POST(value = "smpc-file-service/smpc-file/unauth/ocr/idcard")
    suspend fun idcardOcr(@Body requestBody: RequestBody): BasicBean<Any>

    /**
     * 当前用户信息
     * smpc-user-service/smpc-user/user/current/user
     */
    @GET(value = "smpc-user-service/smpc-user/user/current/user")
    suspend fun getUser(): BasicBean<UserModel>

    /**
     * app 获取最新版本
     * smpc-app-service/smpc-app/unauth/version/newest
     */
    @GET(value = "smpc-app-service/smpc-app/unauth/version/newest")
    suspend fun getVersion(): BasicBean<VersionModel>

    /**
     * app获取H5版本号
     * smpc-app-service/smpc-app/hfive/version/newVersion
     */
    @POST(value = "smpc-app-service/smpc-app/hfive/version/newVersion")
    suspend fun getHFiveVersion(): BasicBean<HFiveVersionModel>

    /**
     * 消息接收 新消息
     * smpc-app-service/smpc-app/message/hub/homepage/newest/unread
     */
    @POST(value = "smpc-app-service/smpc-app/message/hub/homepage/newest/unread")
    suspend fun getNewestMessage(
    ): BasicBean<List<MessageNewestModel>>

    /**
     * 轮播图
     * smpc-user-service/smpc-user/menuManage/unauth/app/slideshow
     */
    @GET(value = "smpc-user-service/smpc-user/menuManage/unauth/app/slideshow")
    suspend fun getBanner(

    ): BasicBean<List<BannerModel>>

    /**
     * 首页公告
     * smpc-app-service/smpc-app/announcementInfo/unauth/getIndexAnnouncement
     */
    @POST(value = "smpc-app-service/smpc-app/announcementInfo/unauth/getIndexAnnouncement")
    suspend fun getIndexAnnouncement(
    ): BasicBean<AnnouncementModel>

    /**
     * 记录点击日志
     * record
     */
    @POST(value = "smpc-app-service/smpc-app/click/log/unauth/record")
    suspend fun record(@Body requestBody: RequestBody): BasicBean<Any>

    /**
     * 忘记密码 发送短信验证码
     * /smpc-user-service/smpc-user/login/forget/sms
     */
    @POST(value = "smpc-user-service/smpc-user/login/forget/sms")
    suspend fun sendForgetSMS(@Body requestBody: RequestBody): BasicBean<Any>

    /**
     * 忘记密码 code 检查
     * smpc-user-service/smpc-user/login/forget/sms-check
     */
    @POST(value = "smpc-user-service/smpc-user/login/forget/sms-check")
    suspend fun forgetSMSCheck(@Body requestBody: RequestBody): BasicBean<Any>

    /**
     * 密码重置
     * smpc-user-service/smpc-user/login/forget/pwd-reset
     */
    @POST(value = "smpc-user-service/smpc-user/login/forget/pwd-reset")
    suspend fun forgetPwdReset(@Body requestBody: RequestBody): BasicBean<Any>

    /**
     * 重置推送别名
     *smpc-jpush-service/smpc-jpush/jpush/unauth/rest/alias
     */
    @POST(value = "smpc-jpush-service/smpc-jpush/jpush/unauth/rest/alias")
    suspend fun restAlias(@Body requestBody: RequestBody): BasicBean<Any>

    /**
     * 查询App菜单
     *api/smpc-user/menu/unauth/app/new/
     */
    @GET(value = "api/smpc-user/menu/unauth/app/new/")
    suspend fun getAppMenu(): BasicBean<List<MenuModel>>

    /**
     *
     * 分页查询商品
     */
    @POST(value = "api/smpc-goods/scCommodity/unauth/findPage")
    suspend fun getPageList(@Body requestBody: RequestBody): BasicBean<FinePageModel>

    /**
     *
     * 查询首页投融买卖 类型
     */
    @POST(value = "api/smpc-goods/scBusinessType/unauth/queryBusinessType")
    suspend fun queryBusinessType(): BasicBean<List<InvestmentBusinessModel>>

    /**
     * 所有数据无限层级结构查询
     */
    @POST(value = "api/smpc-goods/scCenCat/unauth/queryInvestmentCenterAll")
    suspend fun queryInvestmentCenterAll(): BasicBean<List<InvestmentBusinessModel>>

    /**
     * 查询招商中心分类
     */
    @POST(value = "api/smpc-goods/scCenCat/unauth/queryInvestmentCenter")
    suspend fun queryInvestmentCenter(@Body requestBody: RequestBody): BasicBean<List<InvestmentBusinessModel>>

    /**
     * 根据不同类型分页取出列表
     */
    @POST(value = "api/smpc-goods/scCommodity/unauth/queryGoodsForHomepage")
    suspend fun queryGoodsForHomepage(@Body requestBody: RequestBody): BasicBean<FinePageModel>

    /**
     * 查询Banner
     */
    @POST(value = "api/smpc-goods/scUpload/unauth/queryBanner")
    suspend fun queryBanner(@Body requestBody: RequestBody): BasicBean<List<BannerModel>>

    /**
     * 首页商品查询
     */
    @POST(value = "api/smpc-goods/scCommodity/unauth/queryForHomepage")
    suspend fun queryForHomepage(@Body requestBody: RequestBody): BasicBean<HomePageModel>

    /**
     * 多文件上传
     */

    @POST(value = "api/smpc-file/unauth/file/upload/goodsAndriod")
    suspend fun uploadMultiImgs(@Body body: RequestBody?): BasicBean<List<String>>

    /**
     * 视频上传
     */
    @POST(value = "api/smpc-file/unauth/file/upload/goods/market")
    suspend fun uploadVideo(@Body requestBody: RequestBody): BasicBean<String>

    /**
     * 查询店铺列表
     */
    @POST(value = "smpc-goods-service/smpc-goods/scShopInfo/unauth/list")
    suspend fun getShopList(@Body requestBody: RequestBody): BasicBean<ShopModel>

    /**
     * 查询活动列表
     * smpc-app-service/smpc-app/activityInfo/unauth/getActivityList
     */

    @POST(value = "smpc-app-service/smpc-app/activityInfo/unauth/getActivityList")
    suspend fun getActivityList(@Body requestBody: RequestBody): BasicBean<ActivityModel>
    /**
     * Both values are const, so Kotlin copies them into every place they are used. An edit takes
     * effect only once those callers are recompiled, and the values cannot be switched at runtime,
     * except that ApiCall lets the smpc.api.url system property replace url.
     */
    companion object {
        // "true"=正式环境, "false"=测试环境
        const val isRelease = true

       // Default base URL for ApiCall.retrofit. The trailing slash matters: Retrofit refuses a
       // base URL whose path does not end in /. Because no path here has a leading slash, each is
       // resolved relative to this one, so smpc-user-service/... and api/... both land under the
       // v2s/ segment. A path starting with / would drop that segment. An override given through
       // smpc.api.url must also end with /.
       const val url  = "https://app.example/v2s/"
       // This is a separate address from url with its own path segment. ApiCall never reads it, so
       // the smpc.api.url override does not change it.
       const val WEB_URL = "https://app.example/scxeH5/"
    }


}
