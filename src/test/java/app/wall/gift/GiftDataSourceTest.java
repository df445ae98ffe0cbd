/*
 * Tests GiftDataSource built directly on a GiftDispatcher, with three gifts served. enabledSource
 * records each dispatcher callback in heard, in order, and then enables the source, which starts
 * loading. The first test loads from the server, runs each strategy to check how its counter
 * advances and starts over and how it is written back to appwall.db, then builds a second source
 * that reads the stored rows and keeps those counters. The second test checks that install-state
 * changes reach the items, the listeners and DialogStrategy's choice.
 */
package app.wall.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import app.ads.strategy.DialogStrategy;
import app.ads.strategy.InterstitialStrategy;
import app.ads.strategy.RateStrategy;
import app.ads.strategy.WallStrategy;
import app.wall.gift.cache.GiftDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftDataSourceTest {
    private GiftTestSupport gift;
    /**
     * heard is a field, so it spans both sources in the first test and is cleared between phases.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        gift = new GiftTestSupport();
        gift.write("app/version.xml", GiftTestSupport.version("7"));
        gift.write("app/gifts.xml", GiftTestSupport.gifts("com.a", "com.b", "com.c"));
    }

    @After
    public void tearDown() {
        gift.stop();
    }

    private GiftDataSource enabledSource() throws InterruptedException {
        GiftDataSource source = new GiftDataSource(new GiftDispatcher());
        // The listeners are added before setEnabled, so the first callbacks of the load are not
        // missed.
        source.getDispatcher().addChangeListener(() -> heard.add("changed"));
        source.getDispatcher().addUpdateListener(new GiftDataSource.GiftUpdateListener() {
            @Override
            public void onSubUpdate() {
                heard.add("begin");
            }

            @Override
            public void onUpdate() {
                heard.add("end");
            }
        });
        source.setEnabled(true);
        return source;
    }

    @Test
    public void loadsFromNetThenLocalAndStrategiesCommitTheirCounters() throws Exception {
        GiftDataSource source = enabledSource();
        GiftTestSupport.waitFor(() -> heard.contains("end"));
        // A load from the server reports begin, then one change, then end.
        assertEquals(List.of("begin", "changed", "end"), heard);
        assertEquals(3, source.query(new WallStrategy()).size());

        // dialog: shown once each (showCount 1), among the first 3
        assertEquals("com.a", source.query(new DialogStrategy(true)).getPackageName());
        assertEquals("com.b", source.query(new DialogStrategy(true)).getPackageName());
        // DialogStrategy(false) returns com.c without using its show: the following true query
        // returns com.c again.
        assertEquals("com.c", source.query(new DialogStrategy(false)).getPackageName());
        assertEquals("com.c", source.query(new DialogStrategy(true)).getPackageName());
        // Each of the three gifts has used its one show within the limit of 3, so nothing is left.
        assertNull(source.query(new DialogStrategy(true)));
        // interstitial: 3 shows each, then the counts start over
        for (int i = 0; i < 9; i++) {
            // Trace: i 0 to 2 give com.a, 3 to 5 give com.b, and 6 to 8 give com.c.
            assertEquals(i < 3 ? "com.a" : i < 6 ? "com.b" : "com.c",
                    source.query(new InterstitialStrategy(true)).getPackageName());
        }
        // The tenth query starts com.a over, so com.a ends at 1 and com.c's count is back at 0, as
        // the column checks below expect.
        assertEquals("com.a", source.query(new InterstitialStrategy(true)).getPackageName());
        assertEquals("com.a", source.query(new RateStrategy(true)).getPackageName());
        // The counters are written in the background, so the test waits for d_count 1 on com.c,
        // i_count 1 on com.a, i_count 0 on com.c, and r_count 1 on com.a.
        GiftTestSupport.waitFor(() -> "1".equals(GiftTestSupport.column("com.c", "d_count"))
                && "1".equals(GiftTestSupport.column("com.a", "i_count"))
                && "0".equals(GiftTestSupport.column("com.c", "i_count"))
                && "1".equals(GiftTestSupport.column("com.a", "r_count")));

        heard.clear();
        // The second source uses the same database; only "changed" is heard, with no begin or end
        // pass.
        GiftDataSource local = enabledSource();
        GiftTestSupport.waitFor(() -> heard.contains("changed"));
        assertEquals(List.of("changed"), heard);
        // com.a's stored interstitial count of 1 is read back into the item.
        assertEquals(1, local.query(new WallStrategy()).get(0).getInterstitialCount());
        // Every dialog show was used and stored, so DialogStrategy finds nothing.
        assertNull(local.query(new DialogStrategy(false)));
    }

    @Test
    public void installStateChangesUpdateTheGiftsAndTellTheListeners() throws Exception {
        GiftDataSource source = enabledSource();
        GiftTestSupport.waitFor(() -> heard.contains("end"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.a";
        // This registers com.a as installed in Robolectric's package manager, so the next check
        // sees it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        heard.clear();
        // checkInstallState reports later, so the test waits for the change before asserting.
        source.checkInstallState();
        GiftTestSupport.waitFor(() -> heard.contains("changed"));
        assertTrue(source.query(new WallStrategy()).get(0).isInstalled());
        // The now-installed com.a is skipped by DialogStrategy in favour of com.b.
        assertEquals("com.b", source.query(new DialogStrategy(false)).getPackageName());

        heard.clear();
        // onInstallStateChanged notifies at once, so heard is checked without waiting.
        source.onInstallStateChanged("com.a", false);
        assertEquals(List.of("changed"), heard);
        assertFalse(source.query(new WallStrategy()).get(0).isInstalled());
        assertEquals("com.a", source.query(new DialogStrategy(false)).getPackageName());
    }
}
