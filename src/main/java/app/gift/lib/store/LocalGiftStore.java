/*
 * Keeps the downloaded gifts in one SQLite table, reached through a lazily created singleton.
 * cacheGifts replaces every row in a single transaction, and countByVersion counts the rows of one
 * list version. Both methods are synchronized on the store, so they never run at the same time on
 * this instance. A database error is logged; the count then gives 0, and a failed write leaves the
 * table as it was once the transaction has begun.
 */
package app.gift.lib.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.AppContext;
import app.util.IoUtil;
import app.wall.gift.AdItem;
import app.wall.gift.util.Debug;

import java.util.List;

/**
 * The game wall's gifts, kept in their own database (gamewall.db); each download replaces the
 * whole list.
 */
public class LocalGiftStore {
    private static LocalGiftStore instance;
    private final SQLiteOpenHelper helper;

    private LocalGiftStore(Context context) {
        // Schema version 1 with an empty onUpgrade, so a version change leaves an existing table
        // as it is.
        helper = new SQLiteOpenHelper(context, "gamewall.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE game_gift (_id INTEGER PRIMARY KEY AUTOINCREMENT, _index INTEGER DEFAULT 0, "
                        + "package TEXT, title TEXT, details TEXT, icon TEXT, poster TEXT, url TEXT, type TEXT, version TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized LocalGiftStore getInstance() {
        if (instance == null) {
            // Needs AppContext to hold the Application by the first call; the helper keeps that
            // context for good.
            instance = new LocalGiftStore(AppContext.getInstance().getContext());
        }
        return instance;
    }

    public synchronized int countByVersion(String version) {
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().rawQuery("select count(_id) from game_gift where version = ?", new String[]{version});
            // The count query returns one row; a cursor with no row gives 0.
            return cursor.moveToNext() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            Debug.log("LocalGiftStore", e);
            return 0;
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    public synchronized void cacheGifts(List<AdItem> gifts) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // The delete and every insert share this transaction, so a failure part way through
            // rolls back to the previous list instead of leaving it half replaced.
            db.beginTransaction();
            db.delete("game_gift", null, null);
            ContentValues values = new ContentValues();
            for (AdItem gift : gifts) {
                // One ContentValues is reused, and clearing it drops the previous gift's columns
                // before this gift's are added.
                values.clear();
                values.put("_index", gift.getIndex());
                values.put("package", gift.getPackageName());
                values.put("title", gift.getTitle());
                values.put("details", gift.getDetails());
                values.put("icon", gift.getIcon());
                values.put("poster", gift.getPoster());
                values.put("url", gift.getUrl());
                values.put("type", gift.getType());
                values.put("version", gift.getVersion());
                db.insert("game_gift", null, values);
            }
            // Reached only when no insert threw; db.insert reports its own failures by returning
            // -1, which does not stop the commit.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Debug.log("LocalGiftStore", e);
        } finally {
            // endTransaction commits when marked successful and rolls back otherwise; a null db,
            // when opening failed, is skipped.
            IoUtil.endTransactionQuietly(db);
        }
    }
}
