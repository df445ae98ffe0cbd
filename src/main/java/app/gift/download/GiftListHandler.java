/*
 * Downloads the gift list and turns it into a GiftResult. The body is read once into a string,
 * gzip-decoded when the response says so, because the same text is parsed twice. A pull-parser
 * pass applies each config element to the GiftConfig that result.getConfig returns for its type.
 * Config elements with a type that gives no GiftConfig are skipped. GiftMigration.parseGifts then
 * reads the gift entries from that text.
 */
package app.gift.download;

import android.util.Xml;

import app.gift.config.GiftConfig;
import app.gift.config.GiftResult;
import app.gift.db.GiftMigration;
import app.gift.lib.AppWallConfig;
import app.util.IoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the gift list (gifts.xml): the gift elements GiftMigration.parseGifts reads, and one
 * config element per placement (type, startIndex, showCount, limit) replacing that placement's
 * defaults.
 */
public class GiftListHandler extends BaseHttpHandler<GiftResult> {
    private final String version;

    public GiftListHandler(AppWallConfig config, String country, String version) {
        super(config, country);
        this.version = version;
    }

    @Override
    public String getUrl() {
        // With caching on, the country folder sits between the base url and the file name, e.g.
        // base "…/" and country "de" give "…/de/gifts.xml"; with caching off the country is not
        // used.
        return config.getBaseUrl() + (cacheEnabled ? country + "/" : "") + "gifts.xml";
    }

    @Override
    protected GiftResult parseStream(InputStream inputStream, String contentEncoding)
            throws IOException, XmlPullParserException {
        // Kept as a string so both the config pass below and parseGifts can read the same text.
        String xml = IoUtil.readString(VersionHandler.openStream(inputStream, contentEncoding), "UTF-8");
        GiftResult result = new GiftResult();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "config".equals(parser.getName())) {
                GiftConfig giftConfig = result.getConfig(parser.getAttributeValue(null, "type"));
                if (giftConfig != null) {
                    // A missing or non-numeric attribute keeps the current value, because toInt
                    // returns its second argument on failure.
                    giftConfig.setStartIndex(VersionHandler.toInt(parser.getAttributeValue(null, "startIndex"), giftConfig.getStartIndex()));
                    giftConfig.setShowCount(VersionHandler.toInt(parser.getAttributeValue(null, "showCount"), giftConfig.getShowCount()));
                    giftConfig.setLimit(VersionHandler.toInt(parser.getAttributeValue(null, "limit"), giftConfig.getLimit()));
                }
            }
        }
        // parseGifts receives this config's image base url and market suffix and the list version
        // given to the constructor; its gifts are appended after the config pass.
        result.getEntities().addAll(GiftMigration.parseGifts(xml, config.getImageBaseUrl(), config.getMarketSuffix(), version));
        return result;
    }
}
