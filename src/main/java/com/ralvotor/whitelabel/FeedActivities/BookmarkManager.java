package com.ralvotor.whitelabel.FeedActivities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvotor.whitelabel.entity.NewsStory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import pollstore.VotedPoll;

/**
 * The app's on-device store of saved stories, of the stories read and of the polls voted in, in
 * one SQLite database. Saved stories are kept as the story's own JSON, in the order they were
 * saved; open() and close() bracket a batch of calls, and every other call opens the database
 * itself when needed.
 */
public class BookmarkManager extends SQLiteOpenHelper {

    private static final String DATABASE = "FeedWLAndroid.db";
    private static final String BOOKMARKS = "bookmarks";
    private static final String READ = "read_stories";
    private static final String VOTES = "voted_polls";

    private static BookmarkManager instance;

    public static synchronized BookmarkManager getInstance(Context context) {
        if (instance == null) {
            instance = new BookmarkManager(context);
        }
        return instance;
    }

    public BookmarkManager(Context context) {
        super(context.getApplicationContext(), DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + BOOKMARKS + " (post_id TEXT PRIMARY KEY, story TEXT NOT NULL, saved_at INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE " + READ + " (post_id TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE " + VOTES + " (poll_id TEXT PRIMARY KEY, option TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        getWritableDatabase();
    }

    // The helper keeps its connection; closing between batches only matters to SQLite's file lock,
    // which the app's single process does not need released.
    @Override
    public synchronized void close() {
    }

    /** Saves the story, or refreshes its saved copy; it keeps its first place in the list. */
    public void addBookmark(NewsStory story) {
        if (story == null || story.postId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("post_id", story.postId);
        values.put("story", storyJson(story));
        values.put("saved_at", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(BOOKMARKS, values, "post_id = ?", new String[]{story.postId}) == 0) {
            db.insert(BOOKMARKS, null, values);
        }
    }

    public void addItem(NewsStory story) {
        addBookmark(story);
    }

    public void removeBookmark(String postId) {
        getWritableDatabase().delete(BOOKMARKS, "post_id = ?", new String[]{postId});
    }

    public boolean isBookmarked(String postId) {
        if (postId == null) {
            return false;
        }
        try (Cursor c = getReadableDatabase().query(BOOKMARKS, new String[]{"post_id"}, "post_id = ?",
                new String[]{postId}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    public boolean contains(String postId) {
        return isBookmarked(postId);
    }

    public boolean containsItem(String postId) {
        return isBookmarked(postId);
    }

    /** The saved stories, oldest saved first. */
    public ArrayList<NewsStory> getBookmarks() {
        ArrayList<NewsStory> stories = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(BOOKMARKS, new String[]{"story"}, null, null, null, null,
                "saved_at, rowid")) {
            while (c.moveToNext()) {
                try {
                    stories.add(new NewsStory(new JSONObject(c.getString(0))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return stories;
    }

    public int getCount() {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + BOOKMARKS, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** Removes every saved story. */
    public void clearAll() {
        getWritableDatabase().delete(BOOKMARKS, null, null);
    }

    public void markRead(NewsStory story) {
        if (story == null || story.postId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("post_id", story.postId);
        getWritableDatabase().insertWithOnConflict(READ, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public boolean isRead(String postId) {
        try (Cursor c = getReadableDatabase().query(READ, new String[]{"post_id"}, "post_id = ?",
                new String[]{postId}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    public void saveVote(String pollId, String option) {
        ContentValues values = new ContentValues();
        values.put("poll_id", pollId);
        values.put("option", option);
        getWritableDatabase().insertWithOnConflict(VOTES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored list of the given name; "VotedPolls" is the polls voted in. */
    public ArrayList getList(String name) {
        ArrayList<VotedPoll> polls = new ArrayList<>();
        if (!"VotedPolls".equals(name)) {
            return polls;
        }
        try (Cursor c = getReadableDatabase().query(VOTES, new String[]{"poll_id", "option"}, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                polls.add(new VotedPoll(c.getString(0), c.getString(1)));
            }
        }
        return polls;
    }

    public ArrayList getStringList(String name) {
        return getList(name);
    }

    /** The story's JSON as the server sent it, which NewsStory keeps; an empty object without it. */
    private static String storyJson(NewsStory story) {
        if (story.newsObj != null && !story.newsObj.isEmpty()) {
            return story.newsObj;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", story.postId);
            json.put("t", story.title);
            json.put("guid", story.guid);
            json.put("url", story.shareUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
