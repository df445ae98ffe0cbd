/*
 * Checks that GiftDisplayActivity shows a gift's poster, title and download text, and that its
 * close button finishes it. GiftTestSupport serves a version file and a two-gift list. An 8×4 PNG
 * is written first to the cache path AdFilter derives for the second gift's poster URL. After
 * AppWall's data source holds both gifts, the screen is started for the second gift from a host
 * activity and rebuilt from the intent the host fired.
 */
package com.prisario.appwall.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.strategy.WallStrategy;
import app.wall.gift.AdItem;
import app.wall.gift.AppWall;
import app.wall.gift.GiftTestSupport;
import app.wall.gift.util.AdFilter;
import com.prisario.adv.R;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftDisplayActivityTest {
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
    public void showsThePosterScreenAndClosesOnTheCloseButton() throws Exception {
        gift.write("app/version.xml", GiftTestSupport.version("7"));
        gift.write("app/gifts.xml", GiftTestSupport.gifts("com.a", "com.b"));
        String poster = "http://127.0.0.1:8765/images/com.b_poster.png";
        // A file at AdFilter.getCachePath of the poster URL lets the poster come from the cache,
        // so the ImageView can be checked for a drawable at once.
        try (FileOutputStream out = new FileOutputStream(AdFilter.getCachePath(poster))) {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppWall.getInstance().init();
        // The gift load finishes asynchronously, so the test polls until the query returns both
        // items before reading them.
        GiftTestSupport.waitFor(() -> AppWall.getInstance().getDataSource().query(new WallStrategy()).size() == 2);
        List<AdItem> gifts = AppWall.getInstance().getDataSource().query(new WallStrategy());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GiftDisplayActivity.start(host, gifts.get(1), null);
        // start only records an intent on the host; the activity under test is built from that
        // next started intent, so it gets the same extras.
        GiftDisplayActivity activity = Robolectric.buildActivity(GiftDisplayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.dialog_poster)).getDrawable());
        assertEquals("Music Player", ((TextView) activity.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("0 downloads", ((TextView) activity.findViewById(R.id.dialog_downloads)).getText().toString());
        activity.findViewById(R.id.dialog_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
