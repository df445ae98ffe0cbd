/*
 * A GET request that fetches its URL once, with no cache and no retry, and turns a 200 response
 * body into a value through the given ResponseParser. HttpLoader drives it: configure sets method
 * and timeouts before connecting, then parseResponse reads the stream and passes the parser a
 * charset taken from Content-Type.
 */
package app.http;

import app.util.IoUtil;
import app.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.Locale;

public class DataRequest<T> implements Request<T> {
    protected int readTimeout;
    protected String url;
    protected int connectTimeout;
    protected final ResponseParser<T> parser;

    public DataRequest(String url, int connectTimeout, int readTimeout, ResponseParser<T> parser) {
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.parser = parser;
    }

    public DataRequest(String url, ResponseParser<T> parser) {
        // Timeouts are in milliseconds: 15 seconds to connect, 30 seconds to read.
        this(url, 15000, 30000, parser);
    }

    @Override
    public T onError(Exception exception) {
        // Failures yield null, the same result as a non-200 response.
        return null;
    }

    @Override
    public boolean shouldRetry() {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public T parseResponse(String url, HttpURLConnection connection) throws IOException {
        InputStream inputStream = null;
        T result = null;
        // Only status 200 is read; any other code, including 204, returns null without calling the
        // parser or onError.
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            try {
                inputStream = connection.getInputStream();
                // The character set is the one Content-Type names, or null when it names none.
                String contentType = connection.getContentType();
                // The search ignores case, but the value is cut from the original header, so its
                // own case is kept.
                int charsetAt = contentType == null ? -1 : contentType.toLowerCase(Locale.ROOT).indexOf("charset=");
                // Example: for "text/html; Charset=\"UTF-8\"; q" the match is at 11, the text
                // after its 8 letters is "\"UTF-8\"; q", the first ";" piece is "\"UTF-8\"" and
                // removing quotes gives UTF-8.
                result = parser.parse(inputStream, charsetAt < 0 ? null
                        : contentType.substring(charsetAt + 8).split(";")[0].replace("\"", "").trim());
            } catch (IOException e) {
                // Read failures are logged and reach onError, as a failed connection does.
                Logger.error("DefaultHttpConnectionHandler", e);
                result = onError(e);
            } finally {
                // Runs in finally so the stream is closed after both a parse and a failure;
                // inputStream is still null if getInputStream threw.
                IoUtil.close(inputStream);
            }
        }
        return result;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void configure(HttpURLConnection connection) throws ProtocolException {
        // HttpURLConnection refuses a new request method once connected, so this must run before
        // connect.
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public T getCachedData() {
        // Null sends HttpLoader to the network.
        return null;
    }
}
