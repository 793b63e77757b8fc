/*
 * Builds and hands out one process-wide Room database holding playlists and their videos, with a
 * DAO accessor for each table.
 */
package com.ralvotor.whitelabel.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.dao.PlaylistVideos
import com.ralvotor.whitelabel.entity.VideoPlaylists
import dao.PlaylistVideoDao
import dao.VideoPlaylistDao
import kotlinx.coroutines.CoroutineScope
import logging.AppLog

@Database(entities = [VideoPlaylists::class, PlaylistVideos::class], exportSchema = false, version = 1)
abstract class AppRoomDb : RoomDatabase() {
    abstract fun getVideoPlaylistDao() : VideoPlaylistDao
    abstract fun getPlaylistDao() : PlaylistVideoDao

    companion object {
        /**
         * Volatile makes a fully built instance visible to other threads, so the unlocked fast
         * path can return it without synchronizing.
         */
        @Volatile
        private var instance: AppRoomDb? = null
        fun getDatabase(context: Context, scope: CoroutineScope): AppRoomDb {
            AppLog.debug("AppRoom","getDatabase")
            val tempInstance = instance
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                // Checks again inside the lock so that two threads which both saw null do not
                // build two databases.
                instance?.let { return it }
                // Uses the application context so the database keeps no reference to an activity;
                // the file name is the app_name resource followed by -db.
                instance = Room.databaseBuilder(context.applicationContext, AppRoomDb::class.java, "${context.getString(R.string.app_name)}-db")
                    .build()
                AppLog.debug("AppRoom",instance.toString())
                    return instance!!
            }
        }
    }
}
