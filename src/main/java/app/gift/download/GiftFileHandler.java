/*
 * Downloads one file to a given path through HttpLoader, writing into a sibling .temp file and
 * renaming it into place once the body is complete. It makes a single attempt and reports success
 * as a Boolean, false on any error.
 */
package app.gift.download;

import app.util.IoUtil;
import app.util.StringUtil;
import app.wall.gift.util.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class GiftFileHandler implements HttpHandler<Boolean> {
  private final String url;
  private final String path;
  private File targetFile;
  private File tempFile;

  public GiftFileHandler(String url, String path) {
    this.url = url;
    this.path = path;
  }

  @Override
  public void prepare() {
    this.targetFile = new File(path);
    this.tempFile = new File(path + ".temp");
    if (targetFile.exists()) {
      targetFile.delete();
    }
    // 清除之前保存的临时文件
    StringUtil.delete(tempFile.getAbsolutePath(), false);
  }

  @Override
  public void configureConnection(HttpURLConnection connection) {
    // The range start is the temp file's current length. With no temp file, File.length() is 0,
    // giving bytes=0-.
    connection.setRequestProperty("range", "bytes=" + tempFile.length() + "-");
  }

  @Override
  public String getUrl() {
    return url;
  }

  @Override
  public boolean needsRetry() {
    return false;
  }

  private boolean writeStream(InputStream inputStream) {
    FileOutputStream fileOutputStream = null;
    try {
      // Opened in append mode so bytes land after any existing temp content, matching the range
      // start that was requested.
      fileOutputStream = new FileOutputStream(tempFile, true);
      byte[] buffer = new byte[4096];
      int len;
      while ((len = inputStream.read(buffer)) != -1) {
        fileOutputStream.write(buffer, 0, len);
      }
      fileOutputStream.flush();
      return tempFile.renameTo(targetFile);
    } catch (IOException e) {
      Debug.log("GiftFileHttpHandler", e);
    } finally {
      IoUtil.close(inputStream);
      IoUtil.close(fileOutputStream);
    }
    return false;
  }

  @Override
  public Boolean parseResponse(String requestUrl, HttpURLConnection connection)
      throws IOException {
    int responseCode = connection.getResponseCode();
    // Only a 206 body is written, and a plain 200 reply falls to the last branch and counts as
    // failure. A 416, the range-not-satisfiable status, takes the existing temp file as the
    // finished download if it is non-empty.
    if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
      return writeStream(connection.getInputStream());
    } else if (responseCode == 416) {
      // 临时文件已是下载完毕的物料(完整的)
      return tempFile.length() > 0 && tempFile.renameTo(targetFile);
    } else {
      return false;
    }
  }

  @Override
  public void finish() {

  }

  @Override
  public Boolean onError(Exception e) {
    return false;
  }
}
