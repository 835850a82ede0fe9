/*
 * Chat message row stored by Room in the chat table and parsed from JSON by a generated Moshi
 * adapter.
 */
package com.zenberel.zhsc.smpc.im.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * An id of 0 lets Room assign the key on insert; the JSON key isSelf fills self.
 */
@Entity(tableName = "chat")
@JsonClass(generateAdapter = true)
data class IMMessage(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    @Json(name = "userId") var userId: String?,
    var uniqId: String?,
    @Json(name = "content") var content: String?,
    @Json(name = "msgSendTime") var msgSendTime: String?,
    @Json(name = "msgType") var msgType: String?,
    @Json(name = "isSelf") var self: Int?,
    var currentDate: String?,
    var shopId: String?,
    @Json(name = "readStatus")
    val readStatus: String = ""
) : Serializable
