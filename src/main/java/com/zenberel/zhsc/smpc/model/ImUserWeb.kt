package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 用户账号信息。
 */
@JsonClass(generateAdapter = true)
data class ImUserWeb(
    @Json(name = "alias")
    val alias: String,
    @Json(name = "certno")
    val certno: String,
    @Json(name = "certtype")
    val certtype: String,
    @Json(name = "createUserid")
    val createUserid: Int,
    @Json(name = "createtime")
    val createtime: String,
    @Json(name = "disabled")
    val disabled: String,
    @Json(name = "email")
    val email: String,
    @Json(name = "initpwd")
    val initpwd: String,
    @Json(name = "mobile")
    val mobile: String,
    @Json(name = "modifyUserid")
    val modifyUserid: Int,
    @Json(name = "name")
    val name: String,
    @Json(name = "pwd")
    val pwd: String,
    @Json(name = "status")
    val status: Int,
    @Json(name = "updatetime")
    val updatetime: String,
)
