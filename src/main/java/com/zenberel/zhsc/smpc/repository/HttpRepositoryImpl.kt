/*
 * Implements the app's network repository over HttpService: each method turns its arguments into
 * an OkHttp request body, hands the service call to the flowable or flowableNull helper inherited
 * from BaseRepository, and returns the resulting Flow of HttpResult. Bodies come from three
 * sources: request model objects serialized to a UTF-8 JSON string by a Moshi instance built per
 * call, name/value pairs given to HttpUtils.toRequestBody, or multipart forms that wrap local
 * files. Work done before the helper is called, such as JSON serialization and multipart assembly,
 * runs as soon as the suspend function runs. Body conversion and the service call sit inside the
 * block the helper receives. The class keeps no state of its own beyond the injected service, so
 * its methods can be called in any order.
 */
package com.zenberel.zhsc.smpc.repository

import com.zenberel.zhsc.smpc.base.BaseRepository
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
import com.zenberel.zhsc.smpc.model.ReqActivityModel
import com.zenberel.zhsc.smpc.model.ReqBannerModel
import com.zenberel.zhsc.smpc.model.ReqBindWechatModel
import com.zenberel.zhsc.smpc.model.ReqLoginModel
import com.zenberel.zhsc.smpc.model.ReqLoginSMSModel
import com.zenberel.zhsc.smpc.model.ReqLoginUnionIdModel
import com.zenberel.zhsc.smpc.model.ReqPageModel
import com.zenberel.zhsc.smpc.model.ReqSendSMSModel
import com.zenberel.zhsc.smpc.model.ShopModel
import com.zenberel.zhsc.smpc.model.UserModel
import com.zenberel.zhsc.smpc.model.VersionModel
import com.zenberel.zhsc.smpc.network.HttpResult
import com.zenberel.zhsc.smpc.network.HttpService
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.zenberel.zhsc.smpc.utils.HttpUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/**
 * Extends BaseRepository for its flowable and flowableNull helpers and fulfils HttpRepository;
 * apiService is its only field, supplied through the constructor, and every method ends in exactly
 * one call on it.
 */
class HttpRepositoryImpl(private val apiService: HttpService) : BaseRepository(),
    HttpRepository {


    /**
     * Endpoints without parameters, like this one, send no body; the service call is the whole
     * block handed to flowable.
     */
    override suspend fun getAppMenu(): Flow<HttpResult<List<MenuModel>>> {
        return flowable {
            apiService.getAppMenu()
        }
    }

    override suspend fun getBanner(): Flow<HttpResult<List<BannerModel>>> {
        return flowable {
            apiService.getBanner()
        }
    }

    /**
     * Serializes ReqBannerModel(shopId) before flowable is called, so a reflection or
     * serialization error is thrown by this suspend function itself rather than from inside the
     * block; by default Moshi leaves out properties whose value is null.
     */
    override suspend fun queryBanner(shopId: String): Flow<HttpResult<List<BannerModel>>> {
        //解析类
        val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        //设置解析类型
        val jsonAdapter: JsonAdapter<ReqBannerModel> = moshi.adapter(ReqBannerModel::class.java)
        // json字符串
        val toJson = jsonAdapter.toJson(ReqBannerModel(shopId))

        return flowable {
            // The media type carries charset=UTF-8, so toRequestBody encodes the JSON text as
            // UTF-8 bytes; the string is a valid media type, so toMediaTypeOrNull gives a non-null
            // value here.
            val body = toJson.toRequestBody(
                "application/json;charset=UTF-8".toMediaTypeOrNull()
            )
            apiService.queryBanner(body)
        }
    }

    override suspend fun getVersion(): Flow<HttpResult<VersionModel>> {
        return flowable {
            apiService.getVersion()
        }
    }

    /**
     * ReqActivityModel is built only from its constructor defaults, so this request's content is
     * fixed by that class and no caller argument can change it.
     */
    override suspend fun getActivityList(): Flow<HttpResult<ActivityModel>> {
        //解析类
        val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        //设置解析类型
        val jsonAdapter: JsonAdapter<ReqActivityModel> =
            moshi.adapter(ReqActivityModel::class.java)
        // json字符串
        val toJson =
            jsonAdapter.toJson(
                ReqActivityModel()
            )

        return flowable {
            val body = toJson.toRequestBody(
                "application/json;charset=UTF-8".toMediaTypeOrNull()
            )
            apiService.getActivityList(body)
        }
    }

    /**
     * getPageList, getShopList and queryForHomepage all send the same ReqPageModel(userId) JSON;
     * they differ only in the service method called and the result type declared.
     */
    override suspend fun getPageList(userId: String): Flow<HttpResult<FinePageModel>> {
        //解析类
        val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        //设置解析类型
        val jsonAdapter: JsonAdapter<ReqPageModel> =
            moshi.adapter(ReqPageModel::class.java)
        val toJson =
            jsonAdapter.toJson(
                ReqPageModel(
                    userId
                )
            )

        return flowable {
            val body = toJson.toRequestBody(
                "application/json;charset=UTF-8".toMediaTypeOrNull()
            )
            apiService.getPageList(body)
        }
    }

    override suspend fun getShopList(userId: String): Flow<HttpResult<ShopModel>> {
        //解析类
        val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        //设置解析类型
        val jsonAdapter: JsonAdapter<ReqPageModel> =
            moshi.adapter(ReqPageModel::class.java)
        val toJson =
            jsonAdapter.toJson(
                ReqPageModel(
                    userId
                )
            )

        return flowable {
            val body = toJson.toRequestBody(
                "application/json;charset=UTF-8".toMediaTypeOrNull()
            )
            apiService.getShopList(body)
        }
    }

    override suspend fun queryForHomepage(userId: String): Flow<HttpResult<HomePageModel>> {
        //解析类
        val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        //设置解析类型
        val jsonAdapter: JsonAdapter<ReqPageModel> =
            moshi.adapter(ReqPageModel::class.java)
        val toJson =
            jsonAdapter.toJson(
                ReqPageModel(
                    userId
                )
            )

        return flowable {
            val body = toJson.toRequestBody(
                "application/json;charset=UTF-8".toMediaTypeOrNull()
            )
            apiService.queryForHomepage(body)
        }
    }

    /**
     * The username and password travel inside the JSON body, and the result is declared as an
     * HttpResult of String.
     */
    override suspend fun login(username: String, password: String): Flow<HttpResult<String>> {
        //解析类
        val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        //设置解析类型
        val jsonAdapter: JsonAdapter<ReqLoginModel> = moshi.adapter(ReqLoginModel::class.java)
        // json字符串
        val toJson = jsonAdapter.toJson(ReqLoginModel(username, password))

        return flowable {
            val body = toJson.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
            apiService.login(body)
        }
    }

    /**
     * Follows the same pattern as login, with the SMS code taking the password's place in its own
     * request model.
     */
    override suspend fun loginSMS(username: String, smsCode: String): Flow<HttpResult<String>> {
        //解析类
        val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        //设置解析类型
        val jsonAdapter: JsonAdapter<ReqLoginSMSModel> =
            moshi.adapter(ReqLoginSMSModel::class.java)
        // json字符串
        val toJson = jsonAdapter.toJson(ReqLoginSMSModel(username, smsCode))

        return flowable {
            val body = toJson.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
            apiService.loginSMS(body)
        }
    }

    override suspend fun getUser(): Flow<HttpResult<UserModel>> {
        return flowable {
            apiService.getUser()
        }
    }

    /**
     * Builds a multipart/form-data body with one part named file, whose filename is the last path
     * segment, e.g. /data/x/photo.png gives photo.png; asRequestBody reads the file only when
     * OkHttp writes the body, so a missing file surfaces during the request, not here.
     */
    override suspend fun uploadFile(path: String): Flow<HttpResult<String>> {
        val file = File(path)
        val requestBody: RequestBody = file.asRequestBody("image/png".toMediaTypeOrNull())

        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("file", file.name, requestBody)

        val multipartBody: RequestBody = builder.build()
        return flowable {
            apiService.uploadFile(multipartBody)
        }

    }

    /**
     * Uses the same single file part as uploadFile, but sends it to the video endpoint.
     */
    override suspend fun uploadVideo(path: String): Flow<HttpResult<String>> {
        val file = File(path)
        val requestBody: RequestBody = file.asRequestBody("image/mp4".toMediaTypeOrNull())

        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("file", file.name, requestBody)

        val multipartBody: RequestBody = builder.build()
        return flowable {
            apiService.uploadVideo(multipartBody)
        }

    }

    /**
     * Each path becomes a part named file1, file2 and so on in list order, then one text part
     * fileTypes; for paths a.png and b.jpeg the parts are file1 (a.png), file2 (b.jpeg) and
     * fileTypes with the value .png.jpeg.
     */
    override suspend fun uploadMultiImgs(paths: List<String>): Flow<HttpResult<List<String>>> {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // concatenated file extensions of all parts, e.g. ".png.jpg"
        var types = ""
        paths.forEachIndexed { index, path ->
            val file = File(path)
            // For a path with no dot, lastIndexOf returns -1 and substring(-1) throws; if only a
            // directory name contains a dot, the extension starts at that directory, e.g.
            // /a.b/file gives .b/file.
            val type =
                path.substring(path.lastIndexOf("."))
            types += type
            val requestBody: RequestBody = file.asRequestBody("image/mp4".toMediaTypeOrNull())
            builder.addFormDataPart("file${index + 1}", file.name, requestBody)
        }
        // This part is added even when paths is empty, so build() always has at least one part and
        // does not throw on an empty list.
        builder.addFormDataPart("fileTypes", types)
        val multipartBody: RequestBody = builder.build()
        return flowable {
            apiService.uploadMultiImgs(multipartBody)
        }

    }

    /**
     * Uses the same single file part as uploadFile; only the endpoint differs.
     */
    override suspend fun uploadFileWatermark(path: String): Flow<HttpResult<String>> {
        val file = File(path)
        val requestBody: RequestBody = file.asRequestBody("image/png".toMediaTypeOrNull())

        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("file", file.name, requestBody)

        val multipartBody: RequestBody = builder.build()
        return flowable {
            apiService.uploadFileWatermark(multipartBody)
        }
    }

    /**
     * Uses the same single file part as uploadFile; the result is declared as an HttpResult of
     * Any, so callers must inspect its content themselves.
     */
    override suspend fun businessLicenseOcr(path: String): Flow<HttpResult<Any>> {
        val file = File(path)
        val requestBody: RequestBody = file.asRequestBody("image/png".toMediaTypeOrNull())

        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("file", file.name, requestBody)

        val multipartBody: RequestBody = builder.build()
        return flowable {
            apiService.businessLicenseOcr(multipartBody)
        }
    }

    /**
     * Uses the same form and result type as businessLicenseOcr, aimed at the identity card
     * endpoint.
     */
    override suspend fun idcardOcr(path: String): Flow<HttpResult<Any>> {
        val file = File(path)
        val requestBody: RequestBody = file.asRequestBody("image/png".toMediaTypeOrNull())

        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("file", file.name, requestBody)

        val multipartBody: RequestBody = builder.build()
        return flowable {
            apiService.idcardOcr(multipartBody)
        }
    }

    /**
     * The code is wrapped in ReqLoginUnionIdModel and posted as JSON, and the response is read as
     * LoginUnionIdModel.
     */
    override suspend fun loginUnionId(code: String): Flow<HttpResult<LoginUnionIdModel>> {
        //解析类
        val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        //设置解析类型
        val jsonAdapter: JsonAdapter<ReqLoginUnionIdModel> =
            moshi.adapter(ReqLoginUnionIdModel::class.java)
        //json字符串
        val toJson = jsonAdapter.toJson(ReqLoginUnionIdModel(code))

        return flowable {
            val body = toJson.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
            apiService.loginUnionId(body)
        }
    }

    /**
     * All three arguments go into one ReqBindWechatModel JSON object, passed to its constructor in
     * the order unionid, username, smsCode.
     */
    override suspend fun bindWechat(
        unionid: String,
        username: String,
        smsCode: String
    ): Flow<HttpResult<String>> {
        //解析类
        val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        //设置解析类型
        val jsonAdapter: JsonAdapter<ReqBindWechatModel> =
            moshi.adapter(ReqBindWechatModel::class.java)
        // json字符串
        val toJson = jsonAdapter.toJson(ReqBindWechatModel(unionid, username, smsCode))

        return flowable {
            val body = toJson.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
            apiService.bindWechat(body)
        }
    }

    override suspend fun sendSMS(username: String): Flow<HttpResult<Any>> {
        //解析类
        val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        //设置解析类型
        val jsonAdapter: JsonAdapter<ReqSendSMSModel> = moshi.adapter(ReqSendSMSModel::class.java)
        // json字符串
        val toJson = jsonAdapter.toJson(ReqSendSMSModel(username))

        // The SMS and password-reset calls go through flowableNull, while restAlias and record use
        // flowable with the same HttpResult of Any type, so the choice of helper is made per
        // method and should be kept when editing.
        return flowableNull {
            val body = toJson.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
            apiService.sendSMS(body)
        }
    }

    override suspend fun sendForgetSMS(cellPhone: String): Flow<HttpResult<Any>> {

        return flowableNull {
            // Here the body is built inside the block by HttpUtils from name/value pairs, so no
            // request model or Moshi instance is involved.
            val body = HttpUtils.toRequestBody(
                "cellPhone" to cellPhone,
            )
            apiService.sendForgetSMS(body)
        }
    }

    override suspend fun forgetSMSCheck(cellPhone: String, code: String): Flow<HttpResult<Any>> {
        return flowableNull {
            // Sends the phone number together with the code the user entered, as two pairs in one
            // body.
            val body = HttpUtils.toRequestBody(
                "cellPhone" to cellPhone,
                "code" to code,
            )
            apiService.forgetSMSCheck(body)
        }
    }

    override suspend fun forgetPwdReset(
        cellPhone: String,
        code: String,
        password: String
    ): Flow<HttpResult<Any>> {
        // Carries the phone, the code and the new password as three pairs in a single body.
        return flowableNull {
            val body = HttpUtils.toRequestBody(
                "cellPhone" to cellPhone,
                "code" to code,
                "password" to password
            )
            apiService.forgetPwdReset(body)
        }
    }

    /**
     * Like the other parameterless reads, this forwards the service call unchanged inside
     * flowable.
     */
    override suspend fun getIndexAnnouncement(): Flow<HttpResult<AnnouncementModel>> {
        return flowable {
            apiService.getIndexAnnouncement()
        }
    }

    override suspend fun getNewestMessage(): Flow<HttpResult<List<MessageNewestModel>>> {
        return flowable {
            apiService.getNewestMessage()
        }
    }

    override suspend fun queryBusinessType(): Flow<HttpResult<List<InvestmentBusinessModel>>> {
        return flowable {
            apiService.queryBusinessType()
        }
    }

    override suspend fun queryInvestmentCenterAll(): Flow<HttpResult<List<InvestmentBusinessModel>>> {
        return flowable {
            apiService.queryInvestmentCenterAll()
        }
    }

    override suspend fun queryInvestmentCenter(): Flow<HttpResult<List<InvestmentBusinessModel>>> {
        return flowable {
            // Sends a literal empty JSON object as the body rather than a serialized model.
            val body = "{}".toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())

            apiService.queryInvestmentCenter(body)
        }
    }

    override suspend fun queryGoodsForHomepage(current: Int, size: Int): Flow<HttpResult<FinePageModel>> {
        return flowable {
            // current and size are passed as Int values, so HttpUtils receives numbers, not
            // strings, for these paging fields.
            val body = HttpUtils.toRequestBody(
                "current" to current,
                "size" to size
            )
            apiService.queryGoodsForHomepage(body)
        }
    }

    override suspend fun getHFiveVersion(): Flow<HttpResult<HFiveVersionModel>> {
        return flowable {
            apiService.getHFiveVersion()
        }
    }

    override suspend fun restAlias(
        alias: String,
        registrationId: String
    ): Flow<HttpResult<Any>> {
        return flowable {
            // platform is always the literal android; only alias and registrationId change from
            // call to call.
            val body = HttpUtils.toRequestBody(
                "alias" to alias,
                "platform" to "android",
                "registrationId" to registrationId
            )
            apiService.restAlias(body)
        }
    }

    override suspend fun record(name: String, type: Int): Flow<HttpResult<Any>> {
        return flowable {
            // type 3 records the stored device id instead of the given name
            val body = if (type == 3) {
                HttpUtils.toRequestBody(
                    "name" to DataStoreUtils.getSyncData("deviceId", ""),
                    "type" to type
                )
            } else {
                HttpUtils.toRequestBody(
                    "name" to name,
                    "type" to type,
                )
            }
            apiService.record(body)
        }
    }
}
