/*
 * Converts a response stream into a value; charset may be null.
 */
package app.http;

import java.io.InputStream;

public interface ResponseParser<T> {
    T parse(InputStream inputStream, String charset);
}
