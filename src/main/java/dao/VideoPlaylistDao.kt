package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.ralvotor.whitelabel.entity.VideoPlaylists

/**
 * The video_playlists table.
 */
@Dao
interface VideoPlaylistDao {
    /** An existing playlist with the same id is kept. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(playlist: VideoPlaylists)
}
