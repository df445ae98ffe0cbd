/*
 * Downloads the version document and fills a GiftVersion from it in one pull-parser pass. Each
 * known start tag is handled where it is met. Request elements become ClassifyInterval entries
 * built from their key, main and extra attributes. Each other known tag sets one field from its
 * text, and unknown tags are passed over. A numeric field that fails to parse keeps the value
 * GiftVersion already had. The static helpers openStream and toInt are shared with
 * GiftListHandler.
 */
package app.gift.download;

import android.util.Xml;

import app.gift.config.GiftVersion;
import app.gift.lib.AppWallConfig;
import com.prisario.adv.request.ClassifyInterval;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the version document (version.xml): the gift list's version, its update intervals, the
 * dialog values and one request element per placement interval.
 */
public class VersionHandler extends BaseHttpHandler<GiftVersion> {

    public VersionHandler(AppWallConfig config, String country) {
        super(config, country);
    }

    @Override
    public String getUrl() {
        // Same layout as the gift list: the country folder is added only while caching is on.
        return config.getBaseUrl() + (cacheEnabled ? country + "/" : "") + "version.xml";
    }

    @Override
    protected GiftVersion parseStream(InputStream inputStream, String contentEncoding)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(openStream(inputStream, contentEncoding), "UTF-8");
        GiftVersion version = new GiftVersion();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("request".equals(tag)) {
                // A missing or non-numeric main or extra attribute becomes 0; the key is passed as
                // read, and may be null.
                version.addRequest(new ClassifyInterval(parser.getAttributeValue(null, "key"),
                        toInt(parser.getAttributeValue(null, "main"), 0),
                        toInt(parser.getAttributeValue(null, "extra"), 0)));
            } else if ("version".equals(tag)) {
                // nextText leaves the parser on the element's end tag, so the loop's next() goes
                // on after this element.
                version.setVersion(parser.nextText().trim());
            } else if ("interval".equals(tag)) {
                version.setInterval(toLong(parser.nextText(), version.getInterval()));
            } else if ("subInterval".equals(tag)) {
                version.setSubInterval(toLong(parser.nextText(), version.getSubInterval()));
            } else if ("dialogShowStyle".equals(tag)) {
                version.setDialogShowStyle(toInt(parser.nextText(), version.getDialogShowStyle()));
            } else if ("classifyIntervalLimit".equals(tag)) {
                version.setClassifyIntervalLimit(toInt(parser.nextText(), version.getClassifyIntervalLimit()));
            } else if ("classifyCount".equals(tag)) {
                version.setClassifyCount(toInt(parser.nextText(), version.getClassifyCount()));
            }
        }
        return version;
    }

    /** The response body, unzipped when the server says it is gzip. */
    static InputStream openStream(InputStream inputStream, String contentEncoding) throws IOException {
        // Any other encoding, null included, returns the stream unchanged; equalsIgnoreCase also
        // accepts "GZIP".
        return "gzip".equalsIgnoreCase(contentEncoding) ? new GZIPInputStream(inputStream) : inputStream;
    }

    /**
     * Parses the trimmed text as an int. Null text (NullPointerException) and non-numbers
     * (NumberFormatException) both give def, e.g. " 12 " gives 12 and "1.5" gives def.
     */
    static int toInt(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static long toLong(String text, long def) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
