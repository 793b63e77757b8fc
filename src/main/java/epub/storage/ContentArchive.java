/*
 * Opens an SQLite database by name and returns cursors over all rows of the Epub_toc and Epub_html
 * tables. onCreate and onUpgrade do nothing, so these tables must already exist in the file.
 */
package epub.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContentArchive extends SQLiteOpenHelper {
    public ContentArchive(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory and version arguments are ignored: the helper always uses the default cursor
        // factory and version 1.
        super(context, name, null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor queryToc() {
        return getReadableDatabase().rawQuery("SELECT  * FROM Epub_toc", null);
    }

    public Cursor queryHtml() {
        return getReadableDatabase().rawQuery("SELECT  * FROM Epub_html", null);
    }
}
