/*
 * Stores promoted gift items in the SQLite table "gift" and reads them back. Writes match rows by
 * package name: an update is tried first and an insert follows when no row matched, so one row per
 * package is kept. Batch writes run inside one transaction, so a batch is kept whole or dropped
 * whole. loadGifts reads rows for one version in _index order and adds install and cache state for
 * each item. It then rewrites titles and details through GiftLanguageApplier. Every method pairs
 * dbHelper.acquire with dbHelper.release in a finally block.
 */
package app.gift.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.RefCountedDatabase;
import app.util.AppContext;
import app.util.IoUtil;
import app.util.ListUtil;
import app.util.RowMapper;
import app.util.StringUtil;

import app.wall.gift.AdItem;
import app.wall.gift.util.AdFilter;
import app.wall.gift.util.Debug;
import app.wall.gift.util.InstallChecker;

import java.util.ArrayList;
import java.util.List;

public class GiftDbManager {
    /**
     * Shared by all methods; each acquire must be balanced by a release, which is why every
     * finally block calls release.
     */
    private RefCountedDatabase dbHelper;
    /**
     * volatile so a thread that sees a non-null instance also sees its fully built dbHelper.
     */
    private static volatile GiftDbManager instance;

    private GiftDbManager() {
        dbHelper = new RefCountedDatabase(new GiftDbOpenHelper(AppContext.getInstance().getContext()));
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static GiftDbManager getInstance() {
        if (instance == null)
            synchronized (GiftDbManager.class) {
                if (instance == null)
                    instance = new GiftDbManager();
            }
        return instance;
    }

    /**
     * Maps the cursor's current row without moving the cursor; the caller owns iteration and
     * closing.
     */
    private AdItem readGift(Cursor cursor) {
        AdItem gift = new AdItem();
        gift.setIndex(cursor.getInt(cursor.getColumnIndex("_index")));
        gift.setPackageName(cursor.getString(cursor.getColumnIndex("package")));
        gift.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        gift.setDetails(cursor.getString(cursor.getColumnIndex("details")));
        gift.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
        gift.setPoster(cursor.getString(cursor.getColumnIndex("poster")));
        gift.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        gift.setVersion(cursor.getString(cursor.getColumnIndex("version")));
        gift.setClicked(cursor.getInt(cursor.getColumnIndex("clicked")));
        // Any non-zero stored value reads as submitted.
        gift.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")) != 0);
        gift.setRateCount(cursor.getInt(cursor.getColumnIndex("r_count")));
        gift.setDialogCount(cursor.getInt(cursor.getColumnIndex("d_count")));
        gift.setListCount(cursor.getInt(cursor.getColumnIndex("l_count")));
        gift.setSidebarCount(cursor.getInt(cursor.getColumnIndex("s_count")));
        gift.setInterstitialCount(cursor.getInt(cursor.getColumnIndex("i_count")));

        // getColumnIndex returns -1 when the result has no such column; type is then left unset
        // instead of being read from a bad index.
        int index = cursor.getColumnIndex("type");
        if (index != -1) {
            gift.setType(cursor.getString(index));
        }
        return gift;
    }

    /**
     * Sets clicked or submitted to 1 for each package, inside one transaction. If any step throws,
     * setTransactionSuccessful is skipped and every change in the batch rolls back. The error is
     * logged and false returned.
     */
    public boolean markClickedAndSubmitted(List<String> clickedPackages, List<String> submittedPackages) {
        SQLiteDatabase db = null;
        boolean saved = false;
        try {
            db = dbHelper.acquire();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (String pkg : clickedPackages) {
                // Cleared each pass because an earlier pass may have left a "package" key behind.
                values.clear();
                values.put("clicked", 1);
                // insert a new row when no row for the package exists yet
                if (db.update("gift", values, "package=?", new String[]{pkg}) <= 0) {
                    // package is added only after the update matched nothing, so the update never
                    // sets it. For a missing package "a", the inserted row has package a and
                    // clicked 1, and every other column takes its default, such as submitted 0.
                    values.put("package", pkg);
                    db.insert("gift", null, values);
                }
            }
            // Runs after the clicked loop in the same transaction, so a package in both lists is
            // inserted by the first loop and updated here, ending with clicked 1 and submitted 1.
            for (String pkg : submittedPackages) {
                values.clear();
                values.put("submitted", 1);
                if (db.update("gift", values, "package=?", new String[]{pkg}) <= 0) {
                    values.put("package", pkg);
                    db.insert("gift", null, values);
                }
            }
            // Reached only when no update or insert threw; this is what lets the batch commit when
            // the transaction ends.
            db.setTransactionSuccessful();
            saved = true;
        } catch (Exception e) {
            Debug.log("GiftDBManager", e);
        } finally {
            IoUtil.endTransactionQuietly(db);
            dbHelper.release();
        }
        return saved;
    }

    /**
     * Upserts each item by package in one transaction. When a flag is false, its columns are left
     * out of the values, so existing rows keep their stored submitted or counter values. Rows
     * inserted without them get the schema default of 0. Returns false when the batch failed.
     */
    public boolean saveGifts(List<AdItem> gifts, boolean updateSubmitted, boolean updateCount) {
        SQLiteDatabase db = null;
        boolean saved = false;
        try {
            db = dbHelper.acquire();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (AdItem gift : gifts) {
                values.clear();
                // Stored so that loadGifts can order rows by _index.
                values.put("_index", gift.getIndex());
                values.put("title", gift.getTitle());
                values.put("details", gift.getDetails());
                values.put("icon", gift.getIcon());
                values.put("poster", gift.getPoster());
                values.put("url", gift.getUrl());
                values.put("version", gift.getVersion());
                values.put("type", gift.getType());
                if (updateSubmitted) {
                    values.put("submitted", gift.isSubmitted() ? 1 : 0);
                }
                if (updateCount) {
                    values.put("clicked", gift.getClicked());
                    values.put("r_count", gift.getRateCount());
                    values.put("d_count", gift.getDialogCount());
                    values.put("l_count", gift.getListCount());
                    values.put("s_count", gift.getSidebarCount());
                    values.put("i_count", gift.getInterstitialCount());
                }
                // Same upsert as in markClickedAndSubmitted; the package key is appended only for
                // the insert.
                if (db.update("gift", values, "package=?", new String[]{gift.getPackageName()}) <= 0) {
                    values.put("package", gift.getPackageName());
                    db.insert("gift", null, values);
                }
            }
            db.setTransactionSuccessful();
            saved = true;
        } catch (Exception e) {
            Debug.log("GiftDBManager", e);
        } finally {
            IoUtil.endTransactionQuietly(db);
            dbHelper.release();
        }
        return saved;
    }

    /**
     * Returns how many rows carry the given version, or 0 when nothing is returned or the query
     * fails.
     */
    public int countByVersion(String version) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.acquire();
            cursor = database.rawQuery("select count(_id) from gift where version = ?", new String[]{version});
            return cursor == null || !cursor.moveToNext() ? 0 : cursor.getInt(0);
        } catch (Exception e) {
            Debug.log("GameDBManager", e);
            return 0;
        } finally {
            IoUtil.closeQuietly(cursor);
            dbHelper.release();
        }
    }

    /**
     * Returns items in stored _index order. If a read fails, the items read before the failure are
     * still returned, and an empty list is returned when none were read.
     */
    public List<AdItem> loadGifts(Context context, String version) {
        List<AdItem> gifts = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.acquire();
            cursor = database.rawQuery("select * from gift where version = ? order by _index asc", new String[]{version});
            if (cursor != null) {
                int index = 0;
                while (cursor.moveToNext()) {
                    AdItem gift = readGift(cursor);
                    // Replaces the stored _index with the list position, so stored values 5, 9, 12
                    // become 0, 1, 2.
                    gift.setIndex(index++);
                    // Install and cache flags are worked out on each load and are never written to
                    // the table.
                    gift.setInstalled(InstallChecker.isInstalled(context, gift.getPackageName()));
                    gift.setIconCached(StringUtil.fileExists(AdFilter.getCachePath(gift.getIcon())));
                    // The poster is checked for null before its cache path is built; the icon is
                    // passed as it is.
                    gift.setPosterCached(gift.getPoster() != null && StringUtil.fileExists(AdFilter.getCachePath(gift.getPoster())));
                    gifts.add(gift);
                }
            }
        } catch (Exception e) {
            Debug.log("GiftDBManager", e);
        } finally {
            IoUtil.closeQuietly(cursor);
            dbHelper.release();
        }

        // Runs after the cursor is closed and the database released, so string lookups don't hold
        // the database.
        if (!gifts.isEmpty()) {
            GiftLanguageApplier.applyToGifts(context, gifts);
        }
        return gifts;
    }

    /**
     * Single update with no transaction and no insert: when no row matches, nothing is written.
     * Errors are logged, not thrown.
     */
    public void updateGift(AdItem gift, RowMapper<AdItem> rowMapper) {
        try {
            SQLiteDatabase database = dbHelper.acquire();
            ContentValues values = new ContentValues();
            rowMapper.fillValues(values, gift);
            database.update(rowMapper.tableName(), values, rowMapper.whereClause(gift), rowMapper.whereArgs(gift));
        } catch (Exception e) {
            Debug.log("GiftDBManager", e);
        } finally {
            dbHelper.release();
        }
    }

    /**
     * Applies the mapper to every item in one transaction, so either every update lands or none
     * does; nothing is returned to tell which happened.
     */
    public void updateGifts(List<AdItem> gifts, RowMapper<AdItem> rowMapper) {
        // An empty list returns before acquire, so no acquire or release happens.
        if (ListUtil.size(gifts) == 0) {
            return;
        }
        SQLiteDatabase database = null;
        try {
            database = dbHelper.acquire();
            database.beginTransaction();
            ContentValues values = new ContentValues();
            for (AdItem gift : gifts) {
                // Cleared so that one item's values don't carry into the next item's update.
                values.clear();
                rowMapper.fillValues(values, gift);
                database.update(rowMapper.tableName(), values, rowMapper.whereClause(gift), rowMapper.whereArgs(gift));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Debug.log("GiftDBManager", e);
        } finally {
            IoUtil.endTransactionQuietly(database);
            dbHelper.release();
        }
    }
}
