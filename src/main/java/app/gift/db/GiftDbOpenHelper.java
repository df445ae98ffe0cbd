/*
 * Creates and migrates the "gift" table in "appwall.db", at schema version 4. onCreate writes the
 * full current schema, and onUpgrade adds the columns that later versions introduced, so fresh and
 * upgraded databases end up with the same columns.
 */
package app.gift.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.wall.gift.util.Debug;

public class GiftDbOpenHelper extends SQLiteOpenHelper {

    public GiftDbOpenHelper(Context context) {
        super(context, "appwall.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // package is UNIQUE NOT NULL, which backs GiftDbManager's one-row-per-package upserts;
        // counters default to 0 for inserted partial rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS gift (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "_index INTEGER DEFAULT 0," +
                "package TEXT UNIQUE NOT NULL, " +
                "title TEXT, " +
                "details TEXT, " +
                "icon TEXT, " +
                "url TEXT, " +
                "poster TEXT, " +
                "clicked INTEGER DEFAULT 0, " +
                "submitted INTEGER DEFAULT 0, " +
                "r_count INTEGER DEFAULT 0, " +
                "d_count INTEGER DEFAULT 0, " +
                "l_count INTEGER DEFAULT 0, " +
                "s_count INTEGER DEFAULT 0, " +
                "i_count INTEGER DEFAULT 0, " +
                "version text, " +
                "type text )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A failed ALTER here is logged and ignored, so the version-4 step below still runs.
        if (oldVersion < 2) {
            try {
                db.execSQL("ALTER TABLE gift ADD type text");
            } catch (SQLException e) {
                Debug.log("GiftDBOpenHelper", e);
            }
        }
        // An upgrade from version 2 or 3 runs only this block. Unlike the block above, a failure
        // here is not caught.
        if (oldVersion < 4) {
            db.execSQL("DROP TABLE IF EXISTS gift_strings");
            db.execSQL("ALTER TABLE gift ADD s_count INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE gift ADD i_count INTEGER DEFAULT 0");
        }
    }
}
