package app.http;

import app.util.IoUtil;

import java.io.InputStream;

public class StringParser implements ResponseParser<String> {
    @Override
    public String parse(InputStream inputStream, String charset) {
        // The charset comes from the response's Content-Type header and may be null.
        return IoUtil.readString(inputStream, charset);
    }
}
