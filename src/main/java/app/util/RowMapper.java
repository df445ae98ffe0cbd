package app.util;

import android.content.ContentValues;

/**
 * Says which table, values and row an update of one object writes.
 */
public interface RowMapper<T> {
    String tableName();

    void fillValues(ContentValues values, T object);

    String whereClause(T object);

    /**
     * Holds one value for each placeholder of whereClause.
     */
    String[] whereArgs(T object);
}
