/*
 * Callbacks HttpLoader calls per attempt: prepare, getUrl, getCachedData, then configure and
 * parseResponse when nothing is cached, onError on exceptions, release, shouldRetry.
 */
package app.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public interface Request<T> {
    void prepare();
    void configure(HttpURLConnection connection) throws ProtocolException;
    T parseResponse(String url, HttpURLConnection connection) throws IOException;
    String getUrl();
    T onError(Exception exception);
    boolean shouldRetry();
    T getCachedData();
    void release();
}
