/*
 * Holds one record decoded from JSON by Moshi, mapping each key named in its @Json annotations to
 * the matching property, with the timestamps and the disabled value kept as raw strings.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter treats every property here as required and non-null, so a missing or
 * null key makes parsing fail with JsonDataException.
 */
@JsonClass(generateAdapter = true)
data class OwnGirdInfo(

    @Json(name = "code")
    val code: String,
    @Json(name = "createUserid")
    val createUserid: Int,
    @Json(name = "createtime")
    val createtime: String,

    @Json(name = "description")
    val description: String,
    @Json(name = "disabled")
    val disabled: String,
    @Json(name = "important")
    val important: Int,
    @Json(name = "leaderUserid")
    val leaderUserid: Int,
    @Json(name = "managerUserid")
    val managerUserid: Int,
    @Json(name = "marketId")
    val marketId: Int,
    @Json(name = "modifyUserid")
    val modifyUserid: Int,
    @Json(name = "name")
    val name: String,
    @Json(name = "remark")
    val remark: String,
    @Json(name = "updatetime")
    val updatetime: String
)
