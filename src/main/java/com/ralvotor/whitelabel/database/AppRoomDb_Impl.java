package com.ralvotor.whitelabel.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.PlaylistVideoDao;
import dao.PlaylistVideoDao_Impl;
import dao.VideoPlaylistDao;
import dao.VideoPlaylistDao_Impl;

/**
 * The implementation Room's annotation processor generates for AppRoomDb (Room.databaseBuilder loads
 * it by name); the build runs no annotation processor, so it is written here from the entities:
 * video_playlists (VideoPlaylists) and playlist_videos (PlaylistVideos with its embedded
 * FabricationModel columns, video_id unique, its playlist's row deleted with the playlist).
 */
public final class AppRoomDb_Impl extends AppRoomDb {
    private volatile PlaylistVideoDao playlistDao;
    private volatile VideoPlaylistDao videoPlaylistDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_playlists` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, "
                        + "`playlist_type` TEXT NOT NULL, `created_on` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `playlist_videos` (`playlist_id` INTEGER NOT NULL, "
                        + "`all_other_video_meta` TEXT NOT NULL, `position` INTEGER NOT NULL, `video_id` TEXT NOT NULL, "
                        + "`cover_image` TEXT NOT NULL, `title` TEXT NOT NULL, `video_url` TEXT NOT NULL, `created_on` TEXT NOT NULL, "
                        + "`share_url` TEXT NOT NULL, `post_id` TEXT NOT NULL, `postType` TEXT NOT NULL, `updated_on` TEXT NOT NULL, "
                        + "`isPlaying` INTEGER NOT NULL, `m3u8_url` TEXT NOT NULL, FOREIGN KEY(`playlist_id`) "
                        + "REFERENCES `video_playlists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_playlist_videos_video_id` ON `playlist_videos` (`video_id`)");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `playlist_videos`");
                db.execSQL("DROP TABLE IF EXISTS `video_playlists`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(db);
            }
        }, "playlists-1", "playlists-1");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "video_playlists", "playlist_videos");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM `playlist_videos`");
        db.execSQL("DELETE FROM `video_playlists`");
    }

    @NonNull
    @Override
    public PlaylistVideoDao getPlaylistDao() {
        if (playlistDao == null) {
            playlistDao = new PlaylistVideoDao_Impl(this);
        }
        return playlistDao;
    }

    @NonNull
    @Override
    public VideoPlaylistDao getVideoPlaylistDao() {
        if (videoPlaylistDao == null) {
            videoPlaylistDao = new VideoPlaylistDao_Impl(this);
        }
        return videoPlaylistDao;
    }
}
