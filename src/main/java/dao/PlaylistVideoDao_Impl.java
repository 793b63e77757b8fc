package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.ralvotor.whitelabel.dao.PlaylistVideos;
import com.ralvotor.whitelabel.entity.FabricationModel;

import java.util.ArrayList;
import java.util.List;

/** Room's implementation of PlaylistVideoDao, written here as the build generates none (see AppRoomDb_Impl). */
public final class PlaylistVideoDao_Impl implements PlaylistVideoDao {
    private final RoomDatabase db;

    public PlaylistVideoDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public void insert(PlaylistVideos video) {
        db.assertNotSuspendingTransaction();
        FabricationModel model = video.getFabricate();
        ContentValues row = new ContentValues();
        row.put("playlist_id", video.getPlaylistId());
        row.put("all_other_video_meta", video.getAllOtherVideoMeta());
        row.put("position", video.getPosition());
        row.put("video_id", model.getVideoId());
        row.put("cover_image", model.getCoverImage());
        row.put("title", model.getTitle());
        row.put("video_url", model.getVideoUrl());
        row.put("created_on", model.getCreatedOn());
        row.put("share_url", model.getShareUrl());
        row.put("post_id", model.getPostId());
        row.put("postType", model.postType);
        row.put("updated_on", model.getUpdatedOn());
        row.put("isPlaying", model.isPlaying() ? 1 : 0);
        row.put("m3u8_url", model.getM3u8Url());
        db.getOpenHelper().getWritableDatabase().insert("playlist_videos", SQLiteDatabase.CONFLICT_REPLACE, row);
    }

    @Override
    public List<PlaylistVideos> getPlaylistVideos(int playlistId) {
        db.assertNotSuspendingTransaction();
        List<PlaylistVideos> videos = new ArrayList<>();
        try (Cursor rows = db.query(new SimpleSQLiteQuery("SELECT * FROM playlist_videos WHERE playlist_id = ?", new Object[]{playlistId}))) {
            while (rows.moveToNext()) {
                FabricationModel model = new FabricationModel(text(rows, "video_id"), text(rows, "cover_image"), text(rows, "title"),
                        text(rows, "video_url"), text(rows, "created_on"), text(rows, "share_url"));
                model.setPostId(text(rows, "post_id"));
                model.postType = text(rows, "postType");
                model.setUpdatedOn(text(rows, "updated_on"));
                model.setPlaying(rows.getInt(rows.getColumnIndexOrThrow("isPlaying")) != 0);
                model.setM3u8Url(text(rows, "m3u8_url"));
                PlaylistVideos video = new PlaylistVideos(rows.getInt(rows.getColumnIndexOrThrow("playlist_id")),
                        text(rows, "all_other_video_meta"), model);
                video.setPosition(rows.getInt(rows.getColumnIndexOrThrow("position")));
                videos.add(video);
            }
        }
        return videos;
    }

    private static String text(Cursor rows, String column) {
        return rows.getString(rows.getColumnIndexOrThrow(column));
    }
}
