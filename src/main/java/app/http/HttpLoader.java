/*
 * Runs a Request through one or more attempts: prepare, then a cached value if getCachedData gives
 * one, else open, configure, connect and parse a connection. Any exception's result comes from
 * onError. After each attempt the connection is disconnected and release called; attempts repeat
 * while shouldRetry is true, returning the last result.
 */
package app.http;

import android.util.Log;

import app.util.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpLoader {
    public static <T> T load(Request<T> request) {
        T result;
        do {
            HttpURLConnection con = null;
            String url;
            result = null;
            try {
                request.prepare();
                url = request.getUrl();
                if (Logger.debug) Log.i("GiftHttpManager", "loadDataFromUrl:" + url);
                result = request.getCachedData();
                if (result == null) {
                    con = (HttpURLConnection) new URL(url).openConnection();
                    request.configure(con);
                    con.connect();
                    result = request.parseResponse(url, con);
                }
            } catch (Exception e) {
                Logger.error("GiftHttpManager", e);
                result = request.onError(e);
            } finally {
                if (con != null) con.disconnect();
                request.release();
            }
        } while (request.shouldRetry());
        return result;
    }

    public static String loadString(String url) {
        // The body as text, or null on a non-200 status or any failure.
        return load(new DataRequest<String>(url, new StringParser()));
    }
}
