/*
 * Shares one SQLiteDatabase among callers by counting them. The first acquire opens the database
 * through the open helper. Later acquires return the same handle, and the release that brings the
 * count back to zero closes it. Both methods hold one lock, so callers must pair each acquire with
 * exactly one release.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class RefCountedDatabase {

    private final SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    /**
     * Counts callers currently holding the handle, and is only changed while holding lock.
     */
    private AtomicInteger refCount = new AtomicInteger();
    private final Object lock = new Object();

    public RefCountedDatabase(SQLiteOpenHelper openHelper){
        this.openHelper = openHelper;
    }

    public void release(){
        synchronized (lock) {
            if (refCount.decrementAndGet() == 0) {
                try {
                    if (database!=null){
                        database.close();
                    }
                } catch (Exception e) {
                    Logger.error("DatabaseProxy", e);
                }
            }
        }
    }

    public SQLiteDatabase acquire(){
        synchronized (lock) {
            if (refCount.incrementAndGet() == 1) {
                try {
                    database = openHelper.getWritableDatabase();
                } catch (Exception e) {
                    // Falls back to getReadableDatabase when opening for writing throws.
                    database = openHelper.getReadableDatabase();
                }
            }
            return database;
        }
    }

}
