/*
 * Drives AppWall end to end against a GiftServer that serves two gifts, com.a and com.b, and a
 * poster file only for com.b. setUp resets shared state through GiftTestSupport, writes the server
 * files, calls init and waits until the data source lists both gifts, so each test starts with
 * both AdItems in hand. tearDown stops the server. One test walks the gift dialog from its icon
 * form to its poster form and checks that each gift is shown only once. The other checks that
 * openAd starts a view intent on the gift's URL and that the stored click count decides when
 * DialogStrategy moves on.
 */
package app.wall.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import app.ads.strategy.DialogStrategy;
import app.ads.strategy.WallStrategy;
import com.prisario.adv.R;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppWallTest {
    private GiftTestSupport gift;
    private List<AdItem> gifts;

    @Before
    public void setUp() throws Exception {
        gift = new GiftTestSupport();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 4 bitmap compressed to PNG gives real image bytes, so the poster can be decoded;
        // the path matches the posterPath that GiftTestSupport.gifts builds for com.b.
        Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        gift.write("images/com.b_poster.png", png.toByteArray());
        gift.write("app/version.xml", GiftTestSupport.version("7"));
        gift.write("app/gifts.xml", GiftTestSupport.gifts("com.a", "com.b"));
        AppWall.getInstance().init();
        // waitFor idles the main looper until the query returns both gifts; without it the list
        // below could still be empty.
        GiftTestSupport.waitFor(() -> AppWall.getInstance().getDataSource().query(new WallStrategy()).size() == 2);
        // The test reads isPosterCached on these same items later, so the list is captured once
        // here.
        gifts = AppWall.getInstance().getDataSource().query(new WallStrategy());
    }

    @After
    public void tearDown() {
        gift.stop();
    }

    @Test
    public void giftDialogShowsIconOrPosterAndTapsCloseIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppWall.getInstance().showGiftWall(activity);
        // With no poster cached yet, the first dialog is the icon form: the downloads view is
        // present and the poster view is absent.
        Dialog icon = ShadowDialog.getLatestDialog();
        assertNotNull(icon.findViewById(R.id.gift_downloads));
        assertNull(icon.findViewById(R.id.gift_poster));
        icon.findViewById(R.id.gift_title).performClick();
        assertFalse(icon.isShowing());

        // the first dialog fetched com.b's poster for the next one; com.a's is missing on the server
        GiftTestSupport.waitFor(() -> gifts.get(1).isPosterCached());
        // com.a has no poster file on the server, so it stays uncached while com.b's is fetched.
        assertFalse(gifts.get(0).isPosterCached());
        // openWall with a null second argument now shows com.b in its poster form.
        AppWall.getInstance().openWall(activity, null);
        Dialog poster = ShadowDialog.getLatestDialog();
        assertNotNull(poster.findViewById(R.id.gift_poster));
        poster.findViewById(R.id.gift_close).performClick();
        assertFalse(poster.isShowing());

        // both were shown their one time: nothing more to show
        AppWall.getInstance().showGiftWall(activity);
        // The same dialog is still the latest, so this call showed no new one.
        assertSame(poster, ShadowDialog.getLatestDialog());
    }

    @Test
    public void openAdStartsTheMarketAndCountsClicksUpToTheLimit() throws Exception {
        AdItem first = gifts.get(0);
        AppWall.getInstance().openAd(first);
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(first.getUrl(), market.getDataString());
        // column reads appwall.db directly, so the test waits until the background write has set
        // com.a's clicked column to "1".
        GiftTestSupport.waitFor(() -> "1".equals(GiftTestSupport.column("com.a", "clicked")));

        // the version document allows 2 clicks
        assertSame(first, AppWall.getInstance().getDataSource().query(new DialogStrategy(false)));
        AppWall.getInstance().openAd(first);
        assertEquals("com.b", AppWall.getInstance().getDataSource().query(new DialogStrategy(false)).getPackageName());
    }
}
