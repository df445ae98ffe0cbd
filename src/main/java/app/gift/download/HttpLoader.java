/*
 * Runs an HttpHandler through GET attempts until the handler stops asking for a retry, returning
 * the result of the last attempt.
 */
package app.gift.download;

import android.util.Log;

import app.wall.gift.util.Debug;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpLoader {
  /**
   * 利用http工具类
   *
   */
  public static <T> T load(HttpHandler<T> handler) {
    HttpURLConnection connection = null;
    T result = null;
    do {//根据handler来完成下载过程, 需要时重试
      connection = null;
      result = null;
      try {
        handler.prepare();
        String url = handler.getUrl();
        if (Debug.isEnabled()) {
          Log.i("GiftHttpManager", "loadDataFromUrl:" + url);
        }
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        // 15 * 1000 ms gives a 15 second connect timeout. The read timeout is 10 * 60 * 1000 =
        // 600000 ms, ten minutes.
        connection.setConnectTimeout(15 * 1000);
        connection.setReadTimeout(10 * 60 * 1000);
        handler.configureConnection(connection);
        connection.connect();
        result = handler.parseResponse(url, connection);
      } catch (Exception e) {
        Debug.log("GiftHttpManager", e);
        result = handler.onError(e);
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
        // finish runs after every attempt, even a failed one, and before needsRetry is asked, so
        // the handler can set its retry decision there.
        handler.finish();
      }
    } while (handler.needsRetry());

    return result;
  }
}
