/*
 * Room data-access methods for the chat table, all suspending, so they run inside coroutines.
 * Reads return the newest rows first by descending id.
 */
package com.zenberel.zhsc.smpc.im.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface IMMessageDao {
    /**
     * A row whose id already exists replaces the old one; the returned Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChatMessage(chatMsg: IMMessage): Long

    /**
     * Returns at most the 50 newest rows across all users and shops.
     */
    @Query("SELECT * FROM chat ORDER BY id DESC LIMIT 50")
    suspend fun getAll(): List<IMMessage>

    @Delete
    suspend fun delete(chatMsg: IMMessage): Int?

    @Query("SELECT * FROM chat WHERE currentDate = :time and userId = :userId ORDER BY id DESC LIMIT 50")
    suspend fun getChatHistory(userId: String, time: String): List<IMMessage>?

    @Query("SELECT count(*) FROM chat WHERE userId = :userId and shopId = :shopId and readStatus = :readStatus")
    suspend fun getUnChatMsgCount(userId: String, shopId: String, readStatus: String): Int

    /**
     * days is used as the row limit, not a date range; currentDate must match exactly.
     */
    @Query("SELECT * FROM chat WHERE currentDate = :time and userId = :userId ORDER BY id DESC LIMIT :days")
    suspend fun getChatHistoryDays(userId: String, time: String, days: Int): List<IMMessage>?

    @Query("SELECT * FROM chat WHERE (currentDate BETWEEN :startDate AND :endDate) and userId = :userId and shopId = :shopId ORDER BY id DESC")
    suspend fun getChatHistoryByDuration(userId: String, startDate: String, endDate: String,shopId: String): List<IMMessage>?

}
