/*
 * Shared response handling for HTTP handlers driven by HttpLoader's retry loop. prepare,
 * parseResponse, onError and finish move the cacheEnabled, requested and retryable flags so that a
 * failed request gets further attempts, and onError clears cacheEnabled so an exception takes the
 * uncached path. Only a 200 response is parsed, through the subclass's parseStream, and the parsed
 * value is kept in result for finish to inspect.
 */
package app.gift.download;

import android.text.TextUtils;
import android.util.Log;

import app.util.IoUtil;
import app.gift.lib.AppWallConfig;
import app.wall.gift.util.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseHttpHandler<T> implements HttpHandler<T> {
  protected boolean cacheEnabled;

  protected AppWallConfig config;
  protected String country;
  protected boolean retryable;
  protected T result;
  protected boolean requested;

  public BaseHttpHandler(AppWallConfig config, String country) {
    this.config = config;
    this.country = country;
  }

  @Override
  public T onError(Exception e) {
    if (cacheEnabled) {
      cacheEnabled = false;
    }
    return result;
  }

  @Override
  public boolean needsRetry() {
    return retryable;
  }

  @Override
  public void finish() {
    // Trace for a fresh handler with a backup URL and a real country: prepare turns cacheEnabled
    // on, a 404 sets retryable, and this early return keeps it. The next prepare turns
    // cacheEnabled off, and if that attempt also yields null, requested is set, priority swapped
    // and another round follows. Any non-null result clears retryable.
    if (result == null) {
      if (cacheEnabled) {
        return;
      }

      if (!requested) {
        requested = true;
        cacheEnabled = false;
        config.swapPriority();
        retryable = true;
        return;
      }
    }
    retryable = false;
  }

  @Override
  public T parseResponse(String requestUrl, HttpURLConnection connection)
      throws IOException, XmlPullParserException {
    int responseCode = connection.getResponseCode();
    if (Debug.isEnabled()) {
      Log.e("HttpManager", "responseCode:" + responseCode);
    }
    if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
      if (cacheEnabled) {
        retryable = true;
      }
      return null;
    } else if (responseCode == HttpURLConnection.HTTP_OK) {
      InputStream inputStream = connection.getInputStream();

      String contentEncoding = connection.getContentEncoding();

      try {
        result = parseStream(inputStream, contentEncoding);
      } finally {
        IoUtil.close(inputStream);
      }

      return result;
    } else {
      return null;
    }
  }

  protected abstract T parseStream(InputStream inputStream, String contentEncoding)
      throws IOException, XmlPullParserException;

  @Override
  public void prepare() {
    result = null;
    // 当出现以下任一情况, 关闭缓存服务
    // 1. country 为空或"default"
    // 2. 请求出错, 不可缓存
    cacheEnabled = !cacheEnabled && config.hasBackupUrl() && !isDefaultCountry();
  }

  @Override
  public void configureConnection(HttpURLConnection connection) {
    // for subclass to override
  }

  protected boolean isDefaultCountry() {
    return TextUtils.isEmpty(country) || "default".equals(country);
  }
}
