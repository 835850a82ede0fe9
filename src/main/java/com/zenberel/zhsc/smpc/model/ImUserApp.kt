/*
 * Holds one user record parsed from JSON by Moshi, each property read from the key of the same
 * name; it carries data only, with no behaviour.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When a key is absent, the generated adapter uses the constructor default: empty text for most
 * fields, 0 for id and loginerrnum, and null for certStatus. An explicit JSON null is allowed for
 * every field except loginerrnum.
 */
@JsonClass(generateAdapter = true)
data class ImUserApp(
    @Json(name = "id") val id: Long? = 0L,
    @Json(name = "alias") val alias: String? = "",
    @Json(name = "certPhotos") val certPhotos: String? = "",
    @Json(name = "certno") val certno: String? = "",
    @Json(name = "certtype") val certtype: String? = "",
    @Json(name = "createUserid") val createUserid: String? = "",
    @Json(name = "createtime") val createtime: String? = "",
    @Json(name = "disabled") val disabled: String? = "",
    @Json(name = "loginerrnum") val loginerrnum: Int = 0,
    @Json(name = "loginpwd") val loginpwd: String? = "",
    @Json(name = "certStatus") val certStatus: String? = null,
    @Json(name = "mobile") val mobile: String? = "",
    @Json(name = "mobileNo") val mobileNo: String? = "",
    @Json(name = "modifyUserid") val modifyUserid: String? = "",
    @Json(name = "name") val name: String? = "",
    @Json(name = "openid") val openid: String? = "",
    @Json(name = "regtime") val regtime: String? = "",
    @Json(name = "remark") val remark: String? = "",
    @Json(name = "status") val status: String? = "",
    @Json(name = "updatetime") val updatetime: String? = ""
)
