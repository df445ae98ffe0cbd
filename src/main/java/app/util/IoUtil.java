/*
 * Static helpers that close streams and cursors and end transactions with null checks, ignoring
 * their close failures, plus one that reads a stream fully into a String.
 */
package app.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class IoUtil {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only an IOException from close is dropped; a runtime exception still reaches the
                // caller.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        close(closeable);
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public static void endTransactionQuietly(SQLiteDatabase db) {
        if (db != null) {
            try {
                // Every exception from endTransaction is dropped, so a finally block calling this
                // does not throw from it.
                db.endTransaction();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reads the whole stream as text; a null or unknown charset reads it as UTF-8. A failing stream
     * throws UncheckedIOException.
     */
    public static String readString(InputStream inputStream, String charset) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1; the stream itself is not closed
            // here.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            try {
                return out.toString(charset == null ? "UTF-8" : charset);
            } catch (java.io.UnsupportedEncodingException e) {
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
