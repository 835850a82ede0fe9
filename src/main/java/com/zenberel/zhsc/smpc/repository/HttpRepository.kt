/*
 * Declares the remote operations the app relies on: password, SMS-code and union-id login, user,
 * menu, page and shop lookups, file, video and image uploads, OCR, version checks and password
 * recovery. Every member is a suspend function returning a Flow of HttpResult wrapping the typed
 * payload. Callers must therefore call from a coroutine and also collect the returned flow to
 * receive the result. Calls with no meaningful payload use Any? as their type.
 */
package com.zenberel.zhsc.smpc.repository

import com.zenberel.zhsc.smpc.model.ActivityModel
import com.zenberel.zhsc.smpc.model.AnnouncementModel
import com.zenberel.zhsc.smpc.model.BannerModel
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
import com.zenberel.zhsc.smpc.network.HttpResult

import kotlinx.coroutines.flow.Flow

interface HttpRepository {

    /**
     * Returns a String payload, the same type as loginSMS and bindWechat.
     */
    suspend fun login(username: String, password: String): Flow<HttpResult<String>>

    suspend fun sendSMS(username: String): Flow<HttpResult<Any?>>

    suspend fun loginSMS(username: String, smsCode: String): Flow<HttpResult<String>>

    suspend fun restAlias(alias: String, registrationId: String): Flow<HttpResult<Any?>>

    suspend fun getUser(): Flow<HttpResult<UserModel>>

    suspend fun getPageList(userId: String): Flow<HttpResult<FinePageModel>>

    suspend fun getAppMenu(): Flow<HttpResult<List<MenuModel>>>

    suspend fun getActivityList(): Flow<HttpResult<ActivityModel>>

    suspend fun getBanner(): Flow<HttpResult<List<BannerModel>>>

    suspend fun uploadFile(path: String): Flow<HttpResult<String>>

    suspend fun uploadVideo(path: String): Flow<HttpResult<String>>

    suspend fun queryForHomepage(userId: String): Flow<HttpResult<HomePageModel>>

    suspend fun queryInvestmentCenter(): Flow<HttpResult<List<InvestmentBusinessModel>>>

    suspend fun queryInvestmentCenterAll(): Flow<HttpResult<List<InvestmentBusinessModel>>>

    suspend fun getShopList(userId: String): Flow<HttpResult<ShopModel>>

    suspend fun queryBanner(shopId: String): Flow<HttpResult<List<BannerModel>>>

    suspend fun getIndexAnnouncement(): Flow<HttpResult<AnnouncementModel>>

    /**
     * The current and size values are passed as given; the signature sets no range for them.
     */
    suspend fun queryGoodsForHomepage(
        current: Int,
        size: Int
    ): Flow<HttpResult<FinePageModel>>

    suspend fun record(name: String, type: Int): Flow<HttpResult<Any?>>

    suspend fun uploadFileWatermark(path: String): Flow<HttpResult<String>>

    suspend fun getVersion(): Flow<HttpResult<VersionModel>>

    suspend fun getHFiveVersion(): Flow<HttpResult<HFiveVersionModel>>

    suspend fun forgetSMSCheck(cellPhone: String, code: String): Flow<HttpResult<Any?>>

    /**
     * Takes the same cellPhone and code pair as forgetSMSCheck, plus the new password.
     */
    suspend fun forgetPwdReset(
        cellPhone: String,
        code: String,
        password: String
    ): Flow<HttpResult<Any?>>

    suspend fun queryBusinessType(): Flow<HttpResult<List<InvestmentBusinessModel>>>

    suspend fun getNewestMessage(): Flow<HttpResult<List<MessageNewestModel>>>

    /**
     * Unlike the Any? calls, the OCR results are typed as non-null Any.
     */
    suspend fun idcardOcr(path: String): Flow<HttpResult<Any>>

    suspend fun businessLicenseOcr(path: String): Flow<HttpResult<Any>>

    /**
     * Takes many paths and yields a list of strings, unlike the single-path upload calls.
     */
    suspend fun uploadMultiImgs(paths: List<String>): Flow<HttpResult<List<String>>>

    suspend fun sendForgetSMS(cellPhone: String): Flow<HttpResult<Any?>>

    suspend fun loginUnionId(code: String): Flow<HttpResult<LoginUnionIdModel>>

    suspend fun bindWechat(unionid: String, username: String, smsCode: String): Flow<HttpResult<String>>
}
