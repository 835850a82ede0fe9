/*
 * Describes one managed grid record decoded by Moshi: its code, name, description and remark, the
 * creator, leader, manager and modifier user ids, its market id, and its timestamps kept as
 * strings.
 */
package com.zenberel.zhsc.smpc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * No property has a default or is nullable, so the generated adapter throws when any of these keys
 * is missing or null.
 */
@JsonClass(generateAdapter = true)
data class ManageGirdInfo(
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
