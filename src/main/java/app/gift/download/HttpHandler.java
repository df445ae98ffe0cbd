package app.gift.download;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParserException;

/**
 * One download driven by HttpLoader: prepare, then the url, the connection set-up and the parsed
 * response; finish runs after every attempt and needsRetry decides whether another one follows.
 */
public interface HttpHandler<T> {
    void prepare();

    String getUrl();

    void configureConnection(HttpURLConnection connection);

    T parseResponse(String requestUrl, HttpURLConnection connection)
            throws IOException, XmlPullParserException;

    /**
     * Gives the result for an attempt that threw; GiftDownloader reads a null result as a failed
     * download.
     */
    T onError(Exception e);

    void finish();

    boolean needsRetry();
}
