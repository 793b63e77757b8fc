/*
 * Room entity for the video_playlists table, with one row per playlist keyed by its integer id.
 * The name, type and creation time are stored as strings.
 */
package com.ralvotor.whitelabel.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "video_playlists")
data class VideoPlaylists(
        @PrimaryKey
        @ColumnInfo(name = "id") val id: Int,
        @ColumnInfo(name = "name") val name: String,
        @ColumnInfo(name = "playlist_type") val playlistType: String,
        @ColumnInfo(name = "created_on") val createdOn: String
)
