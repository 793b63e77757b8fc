package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import common.AppInit;
import logging.AppLog;

/**
 * The viewer's record of its downloads: for each volume the pages downloaded and its page count.
 * Opened on the application context AppConfig.init stored.
 */
public class DataResetter extends SQLiteOpenHelper {
    private static final String TABLE = "downloads";

    public DataResetter() {
        this(AppInit.getContext());
    }

    DataResetter(Context context) {
        super(context, "viewer_downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (volumeId TEXT PRIMARY KEY, downloadPages INTEGER DEFAULT 0, totalPages INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Forgets every download. */
    public void reset() {
        AppLog.debug("data.DataResetter", "reset");
        getWritableDatabase().delete(TABLE, null, null);
    }

    /** Forgets the downloads of one volume. */
    public void reset(String volumeId) {
        getWritableDatabase().delete(TABLE, "volumeId = ?", new String[]{volumeId});
    }

    /** The volume's row (downloadPages, totalPages), positioned on it, or an empty cursor. */
    public Cursor queryVolume(String volumeId) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, "volumeId = ?", new String[]{volumeId}, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    public void updateDownloadPages(String volumeId, int pages) {
        upsert(volumeId, "downloadPages", pages);
    }

    public void updatePageCount(String volumeId, int pages) {
        upsert(volumeId, "totalPages", pages);
    }

    private void upsert(String volumeId, String column, int value) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(column, value);
        if (db.update(TABLE, values, "volumeId = ?", new String[]{volumeId}) == 0) {
            values.put("volumeId", volumeId);
            db.insert(TABLE, null, values);
        }
    }
}
