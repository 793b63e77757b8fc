/*
 * Maps NewsStory objects to and from rows of the PersonalisedStories table using Room's runtime
 * helpers. The constructor builds one insertion adapter and one reusable delete statement, and
 * every later write shares them. Each read acquires a pooled query, binds its arguments, walks the
 * cursor, then closes the cursor and releases the query in a finally block. Each write runs in its
 * own transaction, so a statement that throws is rolled back. The insert binds 44 columns in a
 * fixed order, and both readers rebuild a story from the same 44 column names, so those three
 * lists have to change together.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements NewsStoryDao. Each method does blocking database work on the calling thread and
 * returns its result directly, so the caller chooses the thread. Stories are written one at a
 * time, removed all at once, counted, and read back filtered by category text and, optionally, by
 * a dateString bound.
 */
public final class PersonalisedStoryDaoImpl implements NewsStoryDao {
    /**
     * Owns the connection and supplies the transactions for the two writes; the adapter and
     * statement below are created against this same database.
     */
    private final RoomDatabase database;
    /**
     * Created once and reused for every insert; Room calls bind for each entity before executing
     * the compiled INSERT.
     */
    private final EntityInsertionAdapter<NewsStory> insertionAdapter;
    /**
     * Reusable compiled DELETE. It must be acquired before use and released afterwards, which
     * clearStories does around its transaction.
     */
    private final SharedSQLiteStatement clearStatement;
    
    /**
     * Only stores the database and creates the two statement holders. Each holder returns its SQL
     * text from createQuery, and Room compiles that text when the statement is acquired.
     */
    public PersonalisedStoryDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<NewsStory>(database) {
            @Override
            protected String createQuery() {
                // The column list and the placeholder list both hold 44 entries, and each column's
                // position equals its bind index below; for example, `id` is the 37th name and is
                // bound at index 37. OR IGNORE makes SQLite skip a row that would break a
                // constraint on the table instead of raising an error, so an existing conflicting
                // row stays unchanged. The 37th placeholder is wrapped in nullif(?, 0): an id of 0
                // is written as NULL, and any other id is written unchanged.
                return "INSERT OR IGNORE INTO `PersonalisedStories` (`postId`,`title`,`fullTitle`,`fullImageCaption`,`postType`,`fullImage`,`thumbImage`,`mediumImage`,`byLine`,`shareUrl`,`dateString`,`cachedOn`,`categoryName`,`location`,`categoryNamePrimary`,`categoryId`,`categoryIdPrimary`,`excerpt`,`youTubeUrl`,`guid`,`tags`,`categoryNameDisplay`,`pollId`,`pollExpireTime`,`categoryType`,`body`,`isVideo`,`isGallery`,`isRead`,`isPinPost`,`isWebPage`,`slug`,`newsSourceId`,`newsObj`,`entitiesArrayList`,`categoryArray`,`id`,`isLiveStory`,`likes`,`dislikes`,`comments`,`reviews`,`isMovieReview`,`reviewsAvgRating`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
            }
            
            // Fills placeholders 1 to 44 in column-list order for one entity. Text fields bind
            // NULL when the field is null, because bindString rejects a null value. Booleans are
            // written as 1 or 0. The two list fields are first turned into text by their
            // converters, and the numeric fields are cast to long for bindLong.
            @Override
            protected void bind(final SupportSQLiteStatement supportSQLiteStatement, final NewsStory newsStory) {
                // Every nullable text column repeats this null check. A new text column needs the
                // same pattern at its own position in the column list and the placeholders.
                if (newsStory.postId == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, newsStory.postId);
                }
                if (newsStory.title == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, newsStory.title);
                }
                if (newsStory.fullTitle == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, newsStory.fullTitle);
                }
                if (newsStory.fullImageCaption == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, newsStory.fullImageCaption);
                }
                if (newsStory.postType == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, newsStory.postType);
                }
                if (newsStory.fullImage == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, newsStory.fullImage);
                }
                if (newsStory.thumbImage == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, newsStory.thumbImage);
                }
                if (newsStory.mediumImage == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, newsStory.mediumImage);
                }
                if (newsStory.byLine == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, newsStory.byLine);
                }
                if (newsStory.shareUrl == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, newsStory.shareUrl);
                }
                if (newsStory.dateString == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, newsStory.dateString);
                }
                if (newsStory.cachedOn == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, newsStory.cachedOn);
                }
                if (newsStory.categoryName == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, newsStory.categoryName);
                }
                if (newsStory.location == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, newsStory.location);
                }
                if (newsStory.categoryNamePrimary == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, newsStory.categoryNamePrimary);
                }
                if (newsStory.categoryId == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, newsStory.categoryId);
                }
                if (newsStory.categoryIdPrimary == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, newsStory.categoryIdPrimary);
                }
                if (newsStory.excerpt == null) {
                    supportSQLiteStatement.bindNull(18);
                } else {
                    supportSQLiteStatement.bindString(18, newsStory.excerpt);
                }
                if (newsStory.youTubeUrl == null) {
                    supportSQLiteStatement.bindNull(19);
                } else {
                    supportSQLiteStatement.bindString(19, newsStory.youTubeUrl);
                }
                if (newsStory.guid == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, newsStory.guid);
                }
                if (newsStory.tags == null) {
                    supportSQLiteStatement.bindNull(21);
                } else {
                    supportSQLiteStatement.bindString(21, newsStory.tags);
                }
                if (newsStory.categoryNameDisplay == null) {
                    supportSQLiteStatement.bindNull(22);
                } else {
                    supportSQLiteStatement.bindString(22, newsStory.categoryNameDisplay);
                }
                if (newsStory.pollId == null) {
                    supportSQLiteStatement.bindNull(23);
                } else {
                    supportSQLiteStatement.bindString(23, newsStory.pollId);
                }
                if (newsStory.pollExpireTime == null) {
                    supportSQLiteStatement.bindNull(24);
                } else {
                    supportSQLiteStatement.bindString(24, newsStory.pollExpireTime);
                }
                if (newsStory.categoryType == null) {
                    supportSQLiteStatement.bindNull(25);
                } else {
                    supportSQLiteStatement.bindString(25, newsStory.categoryType);
                }
                if (newsStory.body == null) {
                    supportSQLiteStatement.bindNull(26);
                } else {
                    supportSQLiteStatement.bindString(26, newsStory.body);
                }
                // Flags are stored as 1 for true and 0 for false. Both readers turn any non-zero
                // value back into true, so the round trip keeps each flag.
                supportSQLiteStatement.bindLong(27, newsStory.isVideo ? 1L : 0L);
                supportSQLiteStatement.bindLong(28, newsStory.isGallery ? 1L : 0L);
                supportSQLiteStatement.bindLong(29, newsStory.isRead ? 1L : 0L);
                supportSQLiteStatement.bindLong(30, newsStory.isPinPost ? 1L : 0L);
                supportSQLiteStatement.bindLong(31, newsStory.isWebPage ? 1L : 0L);
                if (newsStory.slug == null) {
                    supportSQLiteStatement.bindNull(32);
                } else {
                    supportSQLiteStatement.bindString(32, newsStory.slug);
                }
                if (newsStory.newsSourceId == null) {
                    supportSQLiteStatement.bindNull(33);
                } else {
                    supportSQLiteStatement.bindString(33, newsStory.newsSourceId);
                }
                if (newsStory.newsObj == null) {
                    supportSQLiteStatement.bindNull(34);
                } else {
                    supportSQLiteStatement.bindString(34, newsStory.newsObj);
                }
                // Serialises the entity list into one text value. The readers rebuild the list
                // with stringToEntities on the same column, so these two converter calls must stay
                // in step. A null result is stored as NULL.
                final String entitiesValue = EntityTypeConverter.entitiesToString(newsStory.entitiesArrayList);
                if (entitiesValue == null) {
                    supportSQLiteStatement.bindNull(35);
                } else {
                    supportSQLiteStatement.bindString(35, entitiesValue);
                }
                // This serialised category text is what both readers search with LIKE, so its text
                // form decides which category arguments match a story.
                final String categoriesValue = CategoryTypeConverter.categoriesToString(newsStory.categoryArray);
                if (categoriesValue == null) {
                    supportSQLiteStatement.bindNull(36);
                } else {
                    supportSQLiteStatement.bindString(36, categoriesValue);
                }
                // Bound to the nullif(?, 0) placeholder, so an id of 0 reaches the table as NULL
                // rather than 0.
                supportSQLiteStatement.bindLong(37, (long)newsStory.id);
                supportSQLiteStatement.bindLong(38, newsStory.isLiveStory ? 1L : 0L);
                // The four counters are read here through getters, and the readers write them back
                // through the matching setters, not through direct field access.
                supportSQLiteStatement.bindLong(39, (long)newsStory.getLikes());
                supportSQLiteStatement.bindLong(40, (long)newsStory.getDislikes());
                supportSQLiteStatement.bindLong(41, (long)newsStory.getComments());
                supportSQLiteStatement.bindLong(42, (long)newsStory.getReviews());
                supportSQLiteStatement.bindLong(43, newsStory.isMovieReview ? 1L : 0L);
                // Cast to long so it can go through bindLong; both readers restore it with getInt.
                supportSQLiteStatement.bindLong(44, (long)newsStory.reviewsAvgRating);
            }
        };
        // Holds the single DELETE statement. clearStories acquires it and releases it after each
        // use.
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row in PersonalisedStories is removed.
                return "DELETE FROM PersonalisedStories";
            }
        };
    }

    /**
     * The type converters in this class are called as static methods, so no converter instances
     * need to be supplied, and the list is always empty.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }
    
    /**
     * Returns the number of rows in PersonalisedStories. Count(*) always produces exactly one row
     * holding a non-null number, so an empty table gives 0 rather than null. The null result is
     * returned only if the cursor has no first row or its value is NULL.
     */
    @Override
    public Integer getStoryCount() {
        // A pooled query that takes no arguments. It must go back to the pool after use, and the
        // finally block does that on every path.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT Count(*) FROM PersonalisedStories", 0);
        // Room throws here if the call comes from a coroutine context other than that of an active
        // suspending transaction, where a blocking call could stall waiting for the transaction's
        // connection.
        this.database.assertNotSuspendingTransaction();
        Integer n = null;
        // Runs the count and returns a cursor, which the finally block always closes.
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // The single result row holds the count in column 0. The isNull check means a NULL
            // value leaves n as null instead of being read as a number.
            if (query.moveToFirst()) {
                if (!query.isNull(0)) {
                    n = query.getInt(0);
                }
            }
            return n;
        }
        finally {
            // The cursor is closed and the query released even if reading throws. After release,
            // the query object belongs to Room's pool again and must not be used.
            query.close();
            acquire.release();
        }
    }
    
    /**
     * Writes one story in its own transaction. Because the statement uses OR IGNORE, a conflicting
     * row leaves the table unchanged and the call still returns normally, so the return gives no
     * sign of whether the story was stored.
     */
    @Override
    public void insertStory(final NewsStory newsStory) {
        this.database.assertNotSuspendingTransaction();
        // The transaction is opened before the insert, so the insert and its commit form one unit.
        this.database.beginTransaction();
        try {
            // The adapter acquires its compiled statement, runs bind for this story, executes it
            // and releases the statement.
            this.insertionAdapter.insert(newsStory);
            // Success is marked only after insert returns. If insert throws, this line is skipped
            // and endTransaction rolls the write back.
            this.database.setTransactionSuccessful();
        }
        finally {
            // Commits if success was marked and rolls back otherwise. It runs on every path, so
            // the transaction is never left open.
            this.database.endTransaction();
        }
    }
    
    /**
     * Empties PersonalisedStories inside a transaction. The compiled statement is acquired before
     * the transaction and released in the outer finally, so it returns to the shared holder even
     * when the delete or the commit throws.
     */
    @Override
    public void clearStories() {
        this.database.assertNotSuspendingTransaction();
        // Must be paired with the release at the end; if the statement were not released, the
        // holder could not hand out its reusable copy to a later call.
        final SupportSQLiteStatement acquire = this.clearStatement.acquire();
        try {
            // Nesting the try blocks means the transaction ends before the statement is released,
            // and both steps still happen if executeUpdateDelete throws.
            this.database.beginTransaction();
            try {
                // executeUpdateDelete returns the number of deleted rows, which is discarded here.
                // On an empty table it deletes nothing and the commit still succeeds.
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            }
            finally {
                this.database.endTransaction();
            }
        }
        finally {
            // Hands the compiled statement back to the holder so the next clearStories call can
            // reuse it.
            this.clearStatement.release(acquire);
        }
    }
    
    /**
     * Returns every stored story whose serialised categoryArray text contains the argument,
     * ordered by dateString from highest to lowest. The result is a new list built from the
     * cursor. With no match it is an empty list, never null.
     */
    @Override
    public List getStoriesByCategory(final String s) {
        // The pattern is built in SQL as '%' || ? || '%', so the argument matches anywhere in the
        // category text: binding "sport" also matches text containing "sports". SQLite's LIKE
        // ignores ASCII case by default, and a % or _ inside the argument acts as a wildcard. Rows
        // are sorted by comparing the stored dateString values; for text this goes character by
        // character, so "9" sorts above "10" in descending order.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM PersonalisedStories WHERE categoryArray LIKE '%' || ? || '%' ORDER BY dateString desc", 1);
        // A null argument binds NULL. In SQLite, '%' || NULL || '%' is NULL, so the LIKE test is
        // never true and the list comes back empty.
        if (s == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, s);
        }

        // Same guard as in getStoryCount: it throws if the call comes from the wrong context
        // during a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        final Cursor query =DBUtil.query(this.database, acquire, false, null);
        try {
            // Column positions are looked up by name once, before the loop, and reused for every
            // row. getColumnIndexOrThrow throws if a name is missing from the SELECT * result, so
            // renaming a column in the table means changing it here as well.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "postId");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "title");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "fullTitle");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "fullImageCaption");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "postType");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "fullImage");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "thumbImage");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "mediumImage");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "byLine");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "shareUrl");
            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "dateString");
            final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "cachedOn");
            final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "categoryName");
            final int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "location");
            final int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "categoryNamePrimary");
            final int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "categoryId");
            final int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "categoryIdPrimary");
            final int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "excerpt");
            final int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "youTubeUrl");
            final int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "guid");
            final int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "tags");
            final int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "categoryNameDisplay");
            final int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "pollId");
            final int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "pollExpireTime");
            final int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "categoryType");
            final int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "body");
            final int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "isVideo");
            final int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query, "isGallery");
            final int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query, "isRead");
            final int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query, "isPinPost");
            final int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query, "isWebPage");
            final int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query, "slug");
            final int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(query, "newsSourceId");
            final int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(query, "newsObj");
            final int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(query, "entitiesArrayList");
            final int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(query, "categoryArray");
            final int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(query, "id");
            final int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(query, "isLiveStory");
            final int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(query, "likes");
            final int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(query, "dislikes");
            final int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(query, "comments");
            final int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(query, "reviews");
            final int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(query, "isMovieReview");
            final int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(query, "reviewsAvgRating");
            // Sized to the cursor's row count, so adding the rows never has to grow the backing
            // array.
            final ArrayList list = new ArrayList(query.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one and
            // the loop stops after the last row. An empty cursor skips the loop entirely.
            while (query.moveToNext()) {
                // Each row gets a fresh object. Any NewsStory field outside these 44 columns keeps
                // the value its no-argument constructor gives it.
                final NewsStory newsStory = new NewsStory();
                // Each text column is checked for NULL first, so a NULL becomes a null field
                // rather than depending on how getString treats NULL. The same pattern repeats for
                // every text column below.
                if (query.isNull(columnIndexOrThrow)) {
                    newsStory.postId = null;
                }
                else {
                    newsStory.postId = query.getString(columnIndexOrThrow);
                }
                if (query.isNull(columnIndexOrThrow2)) {
                    newsStory.title = null;
                }
                else {
                    newsStory.title = query.getString(columnIndexOrThrow2);
                }
                if (query.isNull(columnIndexOrThrow3)) {
                    newsStory.fullTitle = null;
                }
                else {
                    newsStory.fullTitle = query.getString(columnIndexOrThrow3);
                }
                if (query.isNull(columnIndexOrThrow4)) {
                    newsStory.fullImageCaption = null;
                }
                else {
                    newsStory.fullImageCaption = query.getString(columnIndexOrThrow4);
                }
                if (query.isNull(columnIndexOrThrow5)) {
                    newsStory.postType = null;
                }
                else {
                    newsStory.postType = query.getString(columnIndexOrThrow5);
                }
                if (query.isNull(columnIndexOrThrow6)) {
                    newsStory.fullImage = null;
                }
                else {
                    newsStory.fullImage = query.getString(columnIndexOrThrow6);
                }
                if (query.isNull(columnIndexOrThrow7)) {
                    newsStory.thumbImage = null;
                }
                else {
                    newsStory.thumbImage = query.getString(columnIndexOrThrow7);
                }
                if (query.isNull(columnIndexOrThrow8)) {
                    newsStory.mediumImage = null;
                }
                else {
                    newsStory.mediumImage = query.getString(columnIndexOrThrow8);
                }
                if (query.isNull(columnIndexOrThrow9)) {
                    newsStory.byLine = null;
                }
                else {
                    newsStory.byLine = query.getString(columnIndexOrThrow9);
                }
                if (query.isNull(columnIndexOrThrow10)) {
                    newsStory.shareUrl = null;
                }
                else {
                    newsStory.shareUrl = query.getString(columnIndexOrThrow10);
                }
                if (query.isNull(columnIndexOrThrow11)) {
                    newsStory.dateString = null;
                }
                else {
                    newsStory.dateString = query.getString(columnIndexOrThrow11);
                }
                if (query.isNull(columnIndexOrThrow12)) {
                    newsStory.cachedOn = null;
                }
                else {
                    newsStory.cachedOn = query.getString(columnIndexOrThrow12);
                }
                if (query.isNull(columnIndexOrThrow13)) {
                    newsStory.categoryName = null;
                }
                else {
                    newsStory.categoryName = query.getString(columnIndexOrThrow13);
                }
                if (query.isNull(columnIndexOrThrow14)) {
                    newsStory.location = null;
                }
                else {
                    newsStory.location = query.getString(columnIndexOrThrow14);
                }
                if (query.isNull(columnIndexOrThrow15)) {
                    newsStory.categoryNamePrimary = null;
                }
                else {
                    newsStory.categoryNamePrimary = query.getString(columnIndexOrThrow15);
                }
                if (query.isNull(columnIndexOrThrow16)) {
                    newsStory.categoryId = null;
                }
                else {
                    newsStory.categoryId = query.getString(columnIndexOrThrow16);
                }
                if (query.isNull(columnIndexOrThrow17)) {
                    newsStory.categoryIdPrimary = null;
                }
                else {
                    newsStory.categoryIdPrimary = query.getString(columnIndexOrThrow17);
                }
                if (query.isNull(columnIndexOrThrow18)) {
                    newsStory.excerpt = null;
                }
                else {
                    newsStory.excerpt = query.getString(columnIndexOrThrow18);
                }
                if (query.isNull(columnIndexOrThrow19)) {
                    newsStory.youTubeUrl = null;
                }
                else {
                    newsStory.youTubeUrl = query.getString(columnIndexOrThrow19);
                }
                if (query.isNull(columnIndexOrThrow20)) {
                    newsStory.guid = null;
                }
                else {
                    newsStory.guid = query.getString(columnIndexOrThrow20);
                }
                if (query.isNull(columnIndexOrThrow21)) {
                    newsStory.tags = null;
                }
                else {
                    newsStory.tags = query.getString(columnIndexOrThrow21);
                }
                if (query.isNull(columnIndexOrThrow22)) {
                    newsStory.categoryNameDisplay = null;
                }
                else {
                    newsStory.categoryNameDisplay = query.getString(columnIndexOrThrow22);
                }
                if (query.isNull(columnIndexOrThrow23)) {
                    newsStory.pollId = null;
                }
                else {
                    newsStory.pollId = query.getString(columnIndexOrThrow23);
                }
                if (query.isNull(columnIndexOrThrow24)) {
                    newsStory.pollExpireTime = null;
                }
                else {
                    newsStory.pollExpireTime = query.getString(columnIndexOrThrow24);
                }
                if (query.isNull(columnIndexOrThrow25)) {
                    newsStory.categoryType = null;
                }
                else {
                    newsStory.categoryType = query.getString(columnIndexOrThrow25);
                }
                if (query.isNull(columnIndexOrThrow26)) {
                    newsStory.body = null;
                }
                else {
                    newsStory.body = query.getString(columnIndexOrThrow26);
                }
                // Flag columns are read with getInt and no NULL check. A stored 1 gives true, 0
                // gives false, and any other non-zero value also gives true.
                newsStory.isVideo = (query.getInt(columnIndexOrThrow27) != 0);
                newsStory.isGallery = (query.getInt(columnIndexOrThrow28) != 0);
                newsStory.isRead = (query.getInt(columnIndexOrThrow29) != 0);
                newsStory.isPinPost = (query.getInt(columnIndexOrThrow30) != 0);
                newsStory.isWebPage = (query.getInt(columnIndexOrThrow31) != 0);
                if (query.isNull(columnIndexOrThrow32)) {
                    newsStory.slug = null;
                }
                else {
                    newsStory.slug = query.getString(columnIndexOrThrow32);
                }
                if (query.isNull(columnIndexOrThrow33)) {
                    newsStory.newsSourceId = null;
                }
                else {
                    newsStory.newsSourceId = query.getString(columnIndexOrThrow33);
                }
                if (query.isNull(columnIndexOrThrow34)) {
                    newsStory.newsObj = null;
                }
                else {
                    newsStory.newsObj = query.getString(columnIndexOrThrow34);
                }
                // The raw text, or null for a NULL column, is gathered first and then handed to
                // the converter that rebuilds the list.
                String string;
                if (query.isNull(columnIndexOrThrow35)) {
                    string = null;
                }
                else {
                    string = query.getString(columnIndexOrThrow35);
                }
                // The reverse of the entitiesToString call in bind; whatever that call writes must
                // be readable by this one.
                newsStory.entitiesArrayList = EntityTypeConverter.stringToEntities(string);
                String string2;
                if (query.isNull(columnIndexOrThrow36)) {
                    string2 = null;
                }
                else {
                    string2 = query.getString(columnIndexOrThrow36);
                }
                // Rebuilds categoryArray from the same text that the LIKE filter above searched.
                newsStory.categoryArray = CategoryTypeConverter.stringToCategories(string2);
                // Unlike the text columns, id and the counters below are read as ints with no NULL
                // check.
                newsStory.id = query.getInt(columnIndexOrThrow37);
                newsStory.isLiveStory = (query.getInt(columnIndexOrThrow38) != 0);
                // The counters go back through setters, matching the getters used when the story
                // was bound.
                newsStory.setLikes(query.getInt(columnIndexOrThrow39));
                newsStory.setDislikes(query.getInt(columnIndexOrThrow40));
                newsStory.setComments(query.getInt(columnIndexOrThrow41));
                newsStory.setReviews(query.getInt(columnIndexOrThrow42));
                newsStory.isMovieReview = (query.getInt(columnIndexOrThrow43) != 0);
                // This is the last of the 44 columns, so the story is complete and is appended in
                // cursor order, keeping the descending dateString order.
                newsStory.reviewsAvgRating = query.getInt(columnIndexOrThrow44);
                list.add(newsStory);
            }
            // Returned after the loop has read every row; the finally block still closes the
            // cursor and releases the query afterwards.
            return list;
        }
        finally {
            // Runs whether mapping succeeds or a lookup throws, so neither the cursor nor the
            // pooled query is left open.
            query.close();
            acquire.release();
        }
    }
    
    /**
     * Maps rows the same way as getStoriesByCategory but adds a strict dateString < s2 filter, so
     * only stories ordered below the bound come back. Passing the dateString of the last story
     * from an earlier result returns the stories after it in the same descending order. Stories
     * with exactly that dateString are left out because the test is strict.
     */
    @Override
    public List getStoriesByCategoryBefore(final String s, final String s2) {
        // Two arguments: the first fills the LIKE pattern and the second the < bound. The
        // comparison follows SQLite's ordering of the stored values; for text values, "2" < "10"
        // is false, because '2' sorts after '1'.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM PersonalisedStories WHERE categoryArray LIKE '%' || ? || '%' AND dateString < ? ORDER BY dateString desc", 2);
        if (s == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, s);
        }
        // A null bound makes dateString < NULL evaluate to NULL for every row, so the list is
        // empty, just as with a null category.
        if (s2 == null) {
            acquire.bindNull(2);
        }
        else {
            acquire.bindString(2, s2);
        }

        // Same guard as in the other reads, placed after binding and before the query runs.
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // The same name lookups as in the other reader. Both readers and the insert column
            // list must change together when a column is added or renamed.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "postId");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "title");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "fullTitle");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "fullImageCaption");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "postType");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "fullImage");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "thumbImage");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "mediumImage");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "byLine");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "shareUrl");
            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "dateString");
            final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "cachedOn");
            final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "categoryName");
            final int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "location");
            final int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "categoryNamePrimary");
            final int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "categoryId");
            final int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "categoryIdPrimary");
            final int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "excerpt");
            final int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "youTubeUrl");
            final int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "guid");
            final int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "tags");
            final int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "categoryNameDisplay");
            final int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "pollId");
            final int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "pollExpireTime");
            final int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "categoryType");
            final int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "body");
            final int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "isVideo");
            final int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query, "isGallery");
            final int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query, "isRead");
            final int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query, "isPinPost");
            final int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query, "isWebPage");
            final int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query, "slug");
            final int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(query, "newsSourceId");
            final int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(query, "newsObj");
            final int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(query, "entitiesArrayList");
            final int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(query, "categoryArray");
            final int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(query, "id");
            final int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(query, "isLiveStory");
            final int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(query, "likes");
            final int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(query, "dislikes");
            final int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(query, "comments");
            final int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(query, "reviews");
            final int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(query, "isMovieReview");
            final int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(query, "reviewsAvgRating");
            // Pre-sized to the filtered row count; an empty result yields an empty list.
            final ArrayList list = new ArrayList(query.getCount());
            // Same traversal as the other reader: the loop starts before the first row and ends
            // after the last.
            while (query.moveToNext()) {
                final NewsStory newsStory = new NewsStory();
                // The text-column pattern repeats here: a NULL column gives a null field, and
                // anything else is read with getString.
                if (query.isNull(columnIndexOrThrow)) {
                    newsStory.postId = null;
                }
                else {
                    newsStory.postId = query.getString(columnIndexOrThrow);
                }
                if (query.isNull(columnIndexOrThrow2)) {
                    newsStory.title = null;
                }
                else {
                    newsStory.title = query.getString(columnIndexOrThrow2);
                }
                if (query.isNull(columnIndexOrThrow3)) {
                    newsStory.fullTitle = null;
                }
                else {
                    newsStory.fullTitle = query.getString(columnIndexOrThrow3);
                }
                if (query.isNull(columnIndexOrThrow4)) {
                    newsStory.fullImageCaption = null;
                }
                else {
                    newsStory.fullImageCaption = query.getString(columnIndexOrThrow4);
                }
                if (query.isNull(columnIndexOrThrow5)) {
                    newsStory.postType = null;
                }
                else {
                    newsStory.postType = query.getString(columnIndexOrThrow5);
                }
                if (query.isNull(columnIndexOrThrow6)) {
                    newsStory.fullImage = null;
                }
                else {
                    newsStory.fullImage = query.getString(columnIndexOrThrow6);
                }
                if (query.isNull(columnIndexOrThrow7)) {
                    newsStory.thumbImage = null;
                }
                else {
                    newsStory.thumbImage = query.getString(columnIndexOrThrow7);
                }
                if (query.isNull(columnIndexOrThrow8)) {
                    newsStory.mediumImage = null;
                }
                else {
                    newsStory.mediumImage = query.getString(columnIndexOrThrow8);
                }
                if (query.isNull(columnIndexOrThrow9)) {
                    newsStory.byLine = null;
                }
                else {
                    newsStory.byLine = query.getString(columnIndexOrThrow9);
                }
                if (query.isNull(columnIndexOrThrow10)) {
                    newsStory.shareUrl = null;
                }
                else {
                    newsStory.shareUrl = query.getString(columnIndexOrThrow10);
                }
                if (query.isNull(columnIndexOrThrow11)) {
                    newsStory.dateString = null;
                }
                else {
                    newsStory.dateString = query.getString(columnIndexOrThrow11);
                }
                if (query.isNull(columnIndexOrThrow12)) {
                    newsStory.cachedOn = null;
                }
                else {
                    newsStory.cachedOn = query.getString(columnIndexOrThrow12);
                }
                if (query.isNull(columnIndexOrThrow13)) {
                    newsStory.categoryName = null;
                }
                else {
                    newsStory.categoryName = query.getString(columnIndexOrThrow13);
                }
                if (query.isNull(columnIndexOrThrow14)) {
                    newsStory.location = null;
                }
                else {
                    newsStory.location = query.getString(columnIndexOrThrow14);
                }
                if (query.isNull(columnIndexOrThrow15)) {
                    newsStory.categoryNamePrimary = null;
                }
                else {
                    newsStory.categoryNamePrimary = query.getString(columnIndexOrThrow15);
                }
                if (query.isNull(columnIndexOrThrow16)) {
                    newsStory.categoryId = null;
                }
                else {
                    newsStory.categoryId = query.getString(columnIndexOrThrow16);
                }
                if (query.isNull(columnIndexOrThrow17)) {
                    newsStory.categoryIdPrimary = null;
                }
                else {
                    newsStory.categoryIdPrimary = query.getString(columnIndexOrThrow17);
                }
                if (query.isNull(columnIndexOrThrow18)) {
                    newsStory.excerpt = null;
                }
                else {
                    newsStory.excerpt = query.getString(columnIndexOrThrow18);
                }
                if (query.isNull(columnIndexOrThrow19)) {
                    newsStory.youTubeUrl = null;
                }
                else {
                    newsStory.youTubeUrl = query.getString(columnIndexOrThrow19);
                }
                if (query.isNull(columnIndexOrThrow20)) {
                    newsStory.guid = null;
                }
                else {
                    newsStory.guid = query.getString(columnIndexOrThrow20);
                }
                if (query.isNull(columnIndexOrThrow21)) {
                    newsStory.tags = null;
                }
                else {
                    newsStory.tags = query.getString(columnIndexOrThrow21);
                }
                if (query.isNull(columnIndexOrThrow22)) {
                    newsStory.categoryNameDisplay = null;
                }
                else {
                    newsStory.categoryNameDisplay = query.getString(columnIndexOrThrow22);
                }
                if (query.isNull(columnIndexOrThrow23)) {
                    newsStory.pollId = null;
                }
                else {
                    newsStory.pollId = query.getString(columnIndexOrThrow23);
                }
                if (query.isNull(columnIndexOrThrow24)) {
                    newsStory.pollExpireTime = null;
                }
                else {
                    newsStory.pollExpireTime = query.getString(columnIndexOrThrow24);
                }
                if (query.isNull(columnIndexOrThrow25)) {
                    newsStory.categoryType = null;
                }
                else {
                    newsStory.categoryType = query.getString(columnIndexOrThrow25);
                }
                if (query.isNull(columnIndexOrThrow26)) {
                    newsStory.body = null;
                }
                else {
                    newsStory.body = query.getString(columnIndexOrThrow26);
                }
                // Non-zero gives true, the same rule the other reader uses for the flag columns.
                newsStory.isVideo = (query.getInt(columnIndexOrThrow27) != 0);
                newsStory.isGallery = (query.getInt(columnIndexOrThrow28) != 0);
                newsStory.isRead = (query.getInt(columnIndexOrThrow29) != 0);
                newsStory.isPinPost = (query.getInt(columnIndexOrThrow30) != 0);
                newsStory.isWebPage = (query.getInt(columnIndexOrThrow31) != 0);
                if (query.isNull(columnIndexOrThrow32)) {
                    newsStory.slug = null;
                }
                else {
                    newsStory.slug = query.getString(columnIndexOrThrow32);
                }
                if (query.isNull(columnIndexOrThrow33)) {
                    newsStory.newsSourceId = null;
                }
                else {
                    newsStory.newsSourceId = query.getString(columnIndexOrThrow33);
                }
                if (query.isNull(columnIndexOrThrow34)) {
                    newsStory.newsObj = null;
                }
                else {
                    newsStory.newsObj = query.getString(columnIndexOrThrow34);
                }
                String string;
                if (query.isNull(columnIndexOrThrow35)) {
                    string = null;
                }
                else {
                    string = query.getString(columnIndexOrThrow35);
                }
                // Rebuilds the entity list from the text written by entitiesToString.
                newsStory.entitiesArrayList = EntityTypeConverter.stringToEntities(string);
                String string2;
                if (query.isNull(columnIndexOrThrow36)) {
                    string2 = null;
                }
                else {
                    string2 = query.getString(columnIndexOrThrow36);
                }
                // Rebuilds the categories from the same text the LIKE pattern matched against.
                newsStory.categoryArray = CategoryTypeConverter.stringToCategories(string2);
                newsStory.id = query.getInt(columnIndexOrThrow37);
                newsStory.isLiveStory = (query.getInt(columnIndexOrThrow38) != 0);
                newsStory.setLikes(query.getInt(columnIndexOrThrow39));
                newsStory.setDislikes(query.getInt(columnIndexOrThrow40));
                newsStory.setComments(query.getInt(columnIndexOrThrow41));
                newsStory.setReviews(query.getInt(columnIndexOrThrow42));
                newsStory.isMovieReview = (query.getInt(columnIndexOrThrow43) != 0);
                newsStory.reviewsAvgRating = query.getInt(columnIndexOrThrow44);
                // Rows are appended in cursor order, which keeps the descending dateString order
                // from the query.
                list.add(newsStory);
            }
            // Returned after the loop has read every row; the finally block still runs after this.
            return list;
        }
        finally {
            // The cursor is closed and the pooled query released on every path, including when a
            // column lookup throws.
            query.close();
            acquire.release();
        }
    }
    

}
