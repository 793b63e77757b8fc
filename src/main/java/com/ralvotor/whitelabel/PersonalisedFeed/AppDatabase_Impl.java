package com.ralvotor.whitelabel.PersonalisedFeed;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * The database class Room looks up for AppDatabase (what its annotation processor would write):
 * creates the PersonalisedStories table with the columns PersonalisedStoryDaoImpl reads and writes.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private static final String CREATE_STORIES = "CREATE TABLE IF NOT EXISTS `PersonalisedStories` ("
            + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postId` TEXT, `title` TEXT, `fullTitle` TEXT, "
            + "`fullImageCaption` TEXT, `postType` TEXT, `fullImage` TEXT, `thumbImage` TEXT, `mediumImage` TEXT, "
            + "`byLine` TEXT, `shareUrl` TEXT, `dateString` TEXT, `cachedOn` TEXT, `categoryName` TEXT, `location` TEXT, "
            + "`categoryNamePrimary` TEXT, `categoryId` TEXT, `categoryIdPrimary` TEXT, `excerpt` TEXT, `youTubeUrl` TEXT, "
            + "`guid` TEXT, `tags` TEXT, `categoryNameDisplay` TEXT, `pollId` TEXT, `pollExpireTime` TEXT, "
            + "`categoryType` TEXT, `body` TEXT, `isVideo` INTEGER NOT NULL, `isGallery` INTEGER NOT NULL, "
            + "`isRead` INTEGER NOT NULL, `isPinPost` INTEGER NOT NULL, `isWebPage` INTEGER NOT NULL, `slug` TEXT, "
            + "`newsSourceId` TEXT, `newsObj` TEXT, `entitiesArrayList` TEXT, `categoryArray` TEXT, "
            + "`isLiveStory` INTEGER NOT NULL, `likes` INTEGER NOT NULL, `dislikes` INTEGER NOT NULL, "
            + "`comments` INTEGER NOT NULL, `reviews` INTEGER NOT NULL, `isMovieReview` INTEGER NOT NULL, "
            + "`reviewsAvgRating` INTEGER NOT NULL)";

    private volatile NewsStoryDao newsStoryDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL(CREATE_STORIES);
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_PersonalisedStories_guid` ON `PersonalisedStories` (`guid`)");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `PersonalisedStories`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                internalInitInvalidationTracker(db);
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        RoomOpenHelper openHelper = new RoomOpenHelper(config, delegate, "personalised-stories-1", "personalised-stories-1");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(openHelper).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<String, String>(), new HashMap<String, java.util.Set<String>>(), "PersonalisedStories");
    }

    @Override
    public void clearAllTables() {
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `PersonalisedStories`");
    }

    @Override
    public NewsStoryDao newsStoryDao() {
        if (newsStoryDao == null) {
            synchronized (this) {
                if (newsStoryDao == null) {
                    newsStoryDao = new PersonalisedStoryDaoImpl(this);
                }
            }
        }
        return newsStoryDao;
    }
}
