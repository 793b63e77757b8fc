package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ralvotor.whitelabel.dao.PlaylistVideos

/**
 * The playlist_videos table: the videos of each playlist.
 */
@Dao
interface PlaylistVideoDao {
    /** A video already in a playlist (same video_id) is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(video: PlaylistVideos)

    @Query("SELECT * FROM playlist_videos WHERE playlist_id = :playlistId")
    fun getPlaylistVideos(playlistId: Int): List<PlaylistVideos>
}
