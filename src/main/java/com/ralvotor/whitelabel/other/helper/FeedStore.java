/*
 * SQLite store for a history of read stories. Each row holds the post id, the story's JSON and an
 * auto-increment Id. The store also creates an issue table. getInstance builds one shared
 * instance, and its constructor opens the database for writing, which runs onCreate or onUpgrade.
 * saveReadStory keeps one row per post. getRecentReadStories returns the 30 newest. Every read or
 * write first checks that the database file exists, and if it does not, returns empty or 0.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.ArrayList;

import logging.AppLog;
import org.json.JSONObject;

public class FeedStore extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version.
     */
    private static final int dbVer = 3;
    private static final String TAG_IsRead_Table = "IsRead_Table";
    private static FeedStore instance = null;
    private String databasePath = "";
    private SQLiteDatabase db;
    private AppConfiguration appConfiguration;

    private FeedStore(Context context) {
        super(context, "whitelabel_v1.db", null, dbVer);
        this.appConfiguration = AppConfiguration.getInstance(context);
        String pkgName = context.getApplicationContext().getPackageName();
        databasePath = "data/data/" + pkgName.toString() + "/databases/";
        // Opening here creates the file at once, so the existence checks in the other methods pass
        // afterward.
        db = this.getWritableDatabase();
    }

    private void createIssueTable(SQLiteDatabase db) {
        String createProductTable = "CREATE TABLE "
                + "issue"
                + " " +

                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "volume_id INTEGER," +
                "volume_name varchar(100)," +
                "title_id INTEGER DEFAULT NULL," +
                "title_name varchar(100)," +
                "publisher_id INTEGER DEFAULT NULL," +
                "publisher_name varchar(100)," +
                "Type varchar(100) DEFAULT NULL," +
                "Language varchar(100) DEFAULT NULL," +
                "Category varchar(100) DEFAULT NULL," +
                "Date varchar(100) DEFAULT NULL," +
                "DirectoryPath varchar(100), " +
                "TotalPages INTEGER," +
                "DownloadPages INTEGER," +
                "created_on varchar(100)" +
                ")"

        ;
        AppLog.verbose("com.ralvotor.app.v3.DBHelper", "DBHelper onCreate createProductTable " + createProductTable);
        try {
            // A failure here, such as the table already existing, is swallowed so that onCreate
            // still creates IsRead_Table.
            db.execSQL(createProductTable);
        } catch (Exception e) {
        }
    }

    /**
     * synchronized keeps concurrent first calls from creating two instances.
     */
    public static synchronized FeedStore getInstance(Context context) {
        if (instance == null) {
            instance = new FeedStore(context.getApplicationContext());
            AppLog.debug("com.ralvotor.app.v3.DBHelper", "new dbhelper databaseHelperInstance");
        }
        AppLog.debug("com.ralvotor.app.v3.DBHelper", "inst dbhelper databaseHelperInstance");
        return instance;
    }

    /**
     * Returns every non-empty Read_Id as a String, with no ORDER BY. If an error occurs mid-read,
     * it is printed and the ids collected so far are returned.
     */
    public ArrayList getReadIds(Context c) {
        ArrayList arrd = new ArrayList();
        try {
            // Every read and write is skipped, and an empty list or 0 is returned, when this
            // helper's own database file (whitelabel_v1.db) does not exist.
            if (c.getDatabasePath(getDatabaseName()).exists()) {
                SQLiteDatabase db = this.getWritableDatabase();
                String selectQuery = "select Read_Id from IsRead_Table";
                Cursor cursor = db.rawQuery(selectQuery, null);
                arrd.clear();
                // On a fresh cursor, moveToNext lands on the first row.
                if (cursor.moveToNext()) {
                    do {
                        String Server_Uid = cursor.getString(cursor.getColumnIndex("Read_Id"));
                        if (!TextUtils.isEmpty(Server_Uid)) {
                            arrd.add(Server_Uid);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrd;
    }

    public ArrayList getRecentReadStories(Context c) {
        ArrayList arrayList = new ArrayList();
        try {
            if (c.getDatabasePath(getDatabaseName()).exists()) {
                SQLiteDatabase db = this.getWritableDatabase();
                // With rows whose Id runs 1 to 40, this returns Ids 40 down to 11.
                String selectQuery = "SELECT  * FROM IsRead_Table ORDER BY "
                        + "Id" + " DESC LIMIT " + 30;
                Cursor cursor = db.rawQuery(selectQuery, null);
                try {
                if (cursor.moveToFirst()) {
                    do {
                        // Column 1 is New_Object under the table's column order. A row that fails
                        // JSON parsing stops the loop, and the stories parsed before it are still
                        // returned.
                        arrayList.add(new NewsStory(new JSONObject(cursor.getString(1))));

                    } while (cursor.moveToNext());
                }
                } finally {
                cursor.close();
                db.close();
                }
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    public long saveReadStory(Context c, NewsStory story) {
        long save = 0;
        ContentValues values = new ContentValues();
        // postId is stored as text, so 123 becomes "123", the form that delete matches against.
        values.put("Read_Id", "" + story.postId);
        values.put("New_Object", story.getNewsObj());
        if (c.getDatabasePath(getDatabaseName()).exists()) {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                // Deleting first keeps one row per post and gives a re-read story the highest Id,
                // which moves it to the front of the recent list.
                db.delete("IsRead_Table", "Read_Id=?", new String[]{"" + story.postId});
            } catch (Exception e) {
            }
            // Returns the new row id, or -1 on failure.
            save = db.insert("IsRead_Table", null, values);
            db.close(); // Closing database connection
        }
        return save;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        AppLog.verbose("com.ralvotor.app.v3.DBHelper", "DBHelper onCreate start");

        createIssueTable(db);
        // IF NOT EXISTS makes this safe to run on a database that already has the table.
        db.execSQL("create table IF NOT EXISTS IsRead_Table (Read_Id TEXT,New_Object TEXT,Id integer primary key autoincrement)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From version 2, the read history is dropped and then recreated empty. From version 1,
        // the table is only created. The issue table is left untouched, and other old versions
        // change nothing.
        switch (oldVersion) {
            case 2:
                db.execSQL("DROP TABLE " + TAG_IsRead_Table);
                // falls through to recreate the table
            case 1:
                db.execSQL("create table IF NOT EXISTS IsRead_Table (Read_Id TEXT,New_Object TEXT,Id integer primary key autoincrement)");
        }
    }
}
