/*
 * Keeps SDK log entries in a local SQLite table as JSON text, capped at about 500 rows, and hands
 * them back in batches that are removed once read. Each save and shiftExactly call is queued on
 * one lazily created single-thread executor, so database work runs off the caller's thread and in
 * submission order. If the constructor could not open the database, db stays null and both
 * operations report a failure message that includes the captured SQLite error. Results come back
 * only through the optional callbacks, on the executor thread.
 */
package com.torneren.ads.mediation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultSdkLogDatabaseService implements SdkLogDatabaseService {
    /**
     * Row cap for the table. save trims the oldest rows beyond this count, and the upgrade to
     * version 2 keeps at most this many entries.
     */
    private static final int LIMIT_TO_SAVE = 500;
    private SQLiteDatabase db;
    /**
     * Set only when opening fails. It is appended to the failure message so callers can see why db
     * is null.
     */
    private String databaseCreateError = null;

    private ExecutorService executorService;

    public DefaultSdkLogDatabaseService(@NonNull Context context) {
        try {
            // getWritableDatabase may create or upgrade the schema through DBHelper. A
            // SQLiteException here leaves db null instead of failing construction.
            db = new DBHelper(context).getWritableDatabase();
        } catch (SQLiteException e) {
            databaseCreateError = e.getMessage();
        }
    }

    /**
     * Created on first use. Its single thread runs the queued saves and shifts one at a time, in
     * the order they were submitted.
     */
    private ExecutorService getDefaultExecutorService() {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        return executorService;
    }

    @Override
    public void save(@NonNull List<SdkLog> logs,
                     @Nullable OnSdkLogSaveCallback onSdkLogSaveCallback) {
        getDefaultExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                if (db == null) {
                    String message = "database is null";
                    if (databaseCreateError != null) {
                        message += ": " + databaseCreateError;
                    }
                    if (onSdkLogSaveCallback != null) {
                        onSdkLogSaveCallback.onSdkLogSaveFailed(message);
                    }
                    return;
                }
                // Each log becomes one row holding its JSON, and the autoincrement id records the
                // order of insertion.
                for (SdkLog sdkLog : logs) {
                    ContentValues contentValues = new ContentValues();
                    String json = new LogJsonStringSerialization().serialize(sdkLog);
                    contentValues.put(DBHelper.FIELD_CONTENT, json);
                    db.insert(DBHelper.TABLE_LOG, null, contentValues);
                }

                // Success is reported right after the inserts, before the count check and the
                // trimming below.
                if (onSdkLogSaveCallback != null) {
                    onSdkLogSaveCallback.onSdkLogSaveSuccessed();
                }
                int count;
                try (Cursor c = db.rawQuery("select count(*) from " + DBHelper.TABLE_LOG, null)) {
                    c.moveToFirst();
                    count = c.getInt(0);
                }

                // Trims the oldest rows. With 520 rows the limit is 20, so the 20 smallest ids are
                // selected and deleted, leaving 500. The ids are collected and the cursor is
                // closed before any delete runs.
                if (count > LIMIT_TO_SAVE) {
                    List<String> selectedIds = new ArrayList<>();
                    String query = "select " + DBHelper.FIELD_ID
                            + " from " + DBHelper.TABLE_LOG + " "
                            + "order by " + DBHelper.FIELD_ID + " asc "
                            + "limit " + (count - LIMIT_TO_SAVE);

                    try (Cursor c = db.rawQuery(query, null)) {
                        while (c.moveToNext()) {
                            String id = c.getString(c.getColumnIndex(DBHelper.FIELD_ID));
                            selectedIds.add(id);
                        }
                    }

                    for (String id : selectedIds) {
                        String whereClause = DBHelper.FIELD_ID + "=?";
                        String[] whereArgs = {id};
                        db.delete(DBHelper.TABLE_LOG, whereClause, whereArgs);
                    }
                }
            }
        });
    }

    /**
     * Reads up to count rows. Only when count entries parse does it delete those rows and deliver
     * them; otherwise nothing is deleted and the failure callback fires.
     */
    @Override
    public void shiftExactly(int count,
                             @Nullable OnSdkLogDataLoadCallback onSdkLogDataLoadCallback) {
        getDefaultExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                if (db == null) {
                    String message = "database is null";
                    if (databaseCreateError != null) {
                        message += ": " + databaseCreateError;
                    }
                    if (onSdkLogDataLoadCallback != null) {
                        onSdkLogDataLoadCallback.onSdkLogDataLoadFailed(message);
                    }
                    return;
                }
                List<SdkLog> sdkLogs = new ArrayList<>();
                List<String> ids = new ArrayList<>();
                try {
                    // The limit argument caps the result at count rows. No ordering is given, so
                    // which rows come back is left to SQLite.
                    try (Cursor cursor = db.query(DBHelper.TABLE_LOG,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            String.valueOf(count))) {
                        LogJsonStringSerialization logJsonStringSerialization = new LogJsonStringSerialization();
                        while (cursor.moveToNext()) {
                            // The id is recorded only after the row parses, so a row with invalid
                            // JSON is skipped and not deleted. That shortens sdkLogs and can
                            // trigger the count failure below.
                            try {
                                String contentString = cursor.getString(cursor.getColumnIndex(DBHelper.FIELD_CONTENT));
                                JSONObject contentObject = new JSONObject(contentString);
                                sdkLogs.add(logJsonStringSerialization.deserialize(contentObject.toString()));
                                ids.add(cursor.getString(cursor.getColumnIndex(DBHelper.FIELD_ID)));
                            } catch (JSONException e) {
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any other error while querying aborts before anything is deleted, and the
                    // exception message is passed to the callback.
                    if (onSdkLogDataLoadCallback != null) {
                        onSdkLogDataLoadCallback.onSdkLogDataLoadFailed(e.getMessage());
                    }
                    return;
                }
                // Example: count is 10 but only 7 rows parsed, so the call fails and those 7 rows
                // stay in the table for a later attempt.
                if (sdkLogs.size() < count) {
                    if (onSdkLogDataLoadCallback != null) {
                        onSdkLogDataLoadCallback.onSdkLogDataLoadFailed("logs count less than " + count);
                    }
                    return;
                }

                // Only rows that were parsed and returned are deleted, and the batch is removed
                // before the success callback runs.
                for (String id : ids) {
                    String whereClause = DBHelper.FIELD_ID + "=?";
                    String[] whereArgs = {id};
                    db.delete(DBHelper.TABLE_LOG, whereClause, whereArgs);
                }
                if (onSdkLogDataLoadCallback != null) {
                    onSdkLogDataLoadCallback.onSdkLogDataLoaded(sdkLogs);
                }
            }
        });
    }

    /**
     * Owns the schema: one table with an autoincrement id and a text content column that, from
     * version 2 on, holds one JSON log per row.
     */
    private static class DBHelper extends SQLiteOpenHelper {
        static final String TABLE_LOG = "log";
        static final String FIELD_ID = "id";
        static final String FIELD_CONTENT = "content";
        static final int DB_VERSION = 2;

        public DBHelper(Context context) {
            super(context, "Log", null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table " + TABLE_LOG + " ("
                    + FIELD_ID + " integer primary key autoincrement,"
                    + FIELD_CONTENT + " text"
                    + ");");
        }

        /**
         * Below version 2, each row's content held a JSON array. The upgrade flattens those arrays
         * in row order and keeps at most 500 entries, then recreates the table and inserts one row
         * per JSON object.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 2) {
                JSONArray jsonArray = new JSONArray();
                try (Cursor cursor = db.query(TABLE_LOG, null, null, null, null, null, null, null)) {
                    while (cursor.moveToNext()) {
                        try {
                            String contentString = cursor.getString(cursor.getColumnIndex(DBHelper.FIELD_CONTENT));
                            JSONArray contentArray = new JSONArray(contentString);
                            for (int i = 0; i < contentArray.length(); i++) {
                                jsonArray.put(contentArray.get(i));
                                // The inner and outer breaks together stop collecting as soon as
                                // 500 entries are gathered.
                                if (jsonArray.length() >= LIMIT_TO_SAVE) {
                                    break;
                                }
                            }
                            if (jsonArray.length() >= LIMIT_TO_SAVE) {
                                break;
                            }
                        } catch (JSONException e) {
                        }
                    }
                } catch (Exception e) {
                }
                // Dropping and recreating the table gives the one-object-per-row layout. Entries
                // read before the drop survive only in jsonArray.
                db.execSQL("DROP TABLE " + DBHelper.TABLE_LOG + ";");
                db.execSQL("create table " + TABLE_LOG + " ("
                        + FIELD_ID + " integer primary key autoincrement,"
                        + FIELD_CONTENT + " text"
                        + ");");
                for (int i = 0; i < Math.min(jsonArray.length(), LIMIT_TO_SAVE); i++) {
                    // Array elements that are not JSON objects are skipped, so fewer rows than
                    // collected entries may be inserted.
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject == null) {
                        continue;
                    }
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(DBHelper.FIELD_CONTENT, jsonObject.toString());
                    db.insert(DBHelper.TABLE_LOG, null, contentValues);
                }
            }
        }
    }
}
