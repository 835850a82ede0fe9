/*
 * Room database for the chat table of IMMessage rows, handed out as one lazily built shared
 * instance.
 */
package com.zenberel.zhsc.smpc.im.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [(IMMessage::class)], version = 2, exportSchema = false)
abstract class IMDatabase : RoomDatabase() {
    abstract fun chatMsgDao(): IMMessageDao

    companion object {
        @Volatile
        private var instance: IMDatabase? = null

        fun getDatabase(context: Context): IMDatabase {
            // The second null check inside the lock stops two threads from both building a
            // database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(appContext: Context): IMDatabase {
            // Version changes without a migration wipe stored messages.
            return Room.databaseBuilder(
                appContext,
                IMDatabase::class.java,
                "smpc-chat"
            ).fallbackToDestructiveMigration().build()
        }
    }
}
