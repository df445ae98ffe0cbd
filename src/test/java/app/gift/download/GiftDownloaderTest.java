/*
 * Robolectric tests of GiftDownloader against the local server from GiftTestSupport. The app test
 * loads a version file and a gift list, then checks the stored columns and the GiftPrefs and
 * AdPreferences values. It then checks that an unchanged version skips the list, that a missing
 * version file falls back to the backup folder, and that with no version file anywhere nothing
 * loads. The game test serves a gzipped list and checks that it reaches LocalGiftStore once per
 * version.
 */
package app.gift.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.gift.config.GiftResult;
import app.gift.lib.store.LocalGiftStore;
import app.wall.gift.GiftTestSupport;
import app.wall.gift.cache.GiftPrefs;
import com.prisario.adv.prefs.AdPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftDownloaderTest {
    private GiftTestSupport gift;

    @Before
    public void setUp() throws Exception {
        gift = new GiftTestSupport();
    }

    @After
    public void tearDown() {
        gift.stop();
    }

    @Test
    public void loadsAppGiftsOnceAVersionAndFallsBackToTheBackupOnce() throws Exception {
        gift.write("app/version.xml", GiftTestSupport.version("7"));
        gift.write("app/gifts.xml", GiftTestSupport.gifts("com.a", "com.b"));

        GiftResult result = GiftDownloader.loadAppGifts();
        // Two entities come from the served list; the title returned here differs from the stored
        // title column checked next.
        assertEquals(2, result.getEntities().size());
        assertEquals("Music Player", result.getEntities().get(0).getTitle());
        assertEquals("T com.a", GiftTestSupport.column("com.a", "title"));
        assertEquals("http://127.0.0.1:8765/images/com.b_poster.png", GiftTestSupport.column("com.b", "poster"));
        assertEquals("market://details?id=com.b&referrer=utm_source%3Dgiftwall", GiftTestSupport.column("com.b", "url"));
        assertEquals("0", GiftTestSupport.column("com.b", "d_count"));
        assertEquals("7", GiftPrefs.getVersion());
        // 86400000 ms is 24 hours, the interval the test expects after version "7".
        assertEquals(86400000L, GiftPrefs.getInterval());
        assertEquals(1, GiftPrefs.getShowCount("dialog"));
        assertEquals(3, GiftPrefs.getShowLimit("dialog"));
        Context context = RuntimeEnvironment.getApplication();
        // The same load also sets ad values: the test expects a welcome interval of 120 and a max
        // click count of 2.
        assertEquals(120, AdPreferences.getInterval(context, "welcome", "extra", 0));
        assertEquals(2, AdPreferences.getMaxClickCount());

        // takeRequests drains the request log, so the next check sees only the second load's
        // requests.
        gift.server.takeRequests();
        // With version "7" unchanged the result is empty and gifts.xml is not fetched.
        assertTrue(GiftDownloader.loadAppGifts().isEmpty());
        assertTrue(!gift.server.takeRequests().contains("/app/gifts.xml"));

        // main url gone: the country folder, the main url, then the backup's, once
        new File(gift.root, "app/version.xml").delete();
        gift.write("app-backup/version.xml", GiftTestSupport.version("8"));
        gift.write("app-backup/gifts.xml", GiftTestSupport.gifts("com.c"));
        assertEquals("com.c", GiftDownloader.loadAppGifts().getEntities().get(0).getPackageName());
        // Each base is tried first with the US country folder and then without: app/US, app,
        // app-backup/US and app-backup for the version, then US and plain for the backup's
        // gifts.xml.
        assertEquals(Arrays.asList("/app/US/version.xml", "/app/version.xml", "/app-backup/US/version.xml",
                "/app-backup/version.xml", "/app-backup/US/gifts.xml", "/app-backup/gifts.xml"),
                gift.server.takeRequests().subList(0, 6));

        new File(gift.root, "app-backup/version.xml").delete();
        assertTrue(GiftDownloader.loadAppGifts().isEmpty());
        // With no version file left, four requests are made: the country and plain version paths
        // under app and under app-backup, and no gifts.xml.
        assertEquals(4, gift.server.takeRequests().size());
    }

    @Test
    public void loadsGzippedGameGiftsIntoTheLocalStore() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream, which writes its trailer before the bytes are
        // taken.
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(GiftTestSupport.gifts("com.game1", "com.game2").getBytes(StandardCharsets.UTF_8));
        }
        gift.write("game/gifts.xml.gz", bytes.toByteArray());

        GiftDownloader.loadGameGifts();
        // Both games are stored under the current GiftPrefs version.
        assertEquals(2, LocalGiftStore.getInstance().countByVersion(GiftPrefs.getVersion()));
        gift.server.takeRequests();
        GiftDownloader.loadGameGifts();
        // A second call with the version unchanged makes no request at all.
        assertTrue(gift.server.takeRequests().isEmpty());
    }
}
