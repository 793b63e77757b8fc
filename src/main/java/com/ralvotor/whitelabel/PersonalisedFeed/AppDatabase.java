package com.ralvotor.whitelabel.PersonalisedFeed;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ralvotor.whitelabel.entity.NewsStory;

/**
 * The personal feed's story cache: one table, PersonalisedStories, of NewsStory rows. One
 * database per process, opened on first use.
 */
@Database(entities = {NewsStory.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public abstract NewsStoryDao newsStoryDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "personalised_feed-db")
                            .build();
                }
            }
        }
        return instance;
    }
}
