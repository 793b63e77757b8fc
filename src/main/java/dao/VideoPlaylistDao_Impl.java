package dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;

import com.ralvotor.whitelabel.entity.VideoPlaylists;

/** Room's implementation of VideoPlaylistDao, written here as the build generates none (see AppRoomDb_Impl). */
public final class VideoPlaylistDao_Impl implements VideoPlaylistDao {
    private final RoomDatabase db;

    public VideoPlaylistDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public void insert(VideoPlaylists playlist) {
        db.assertNotSuspendingTransaction();
        ContentValues row = new ContentValues();
        row.put("id", playlist.getId());
        row.put("name", playlist.getName());
        row.put("playlist_type", playlist.getPlaylistType());
        row.put("created_on", playlist.getCreatedOn());
        db.getOpenHelper().getWritableDatabase().insert("video_playlists", SQLiteDatabase.CONFLICT_IGNORE, row);
    }
}
