/*
 * Robolectric tests of the move from the old "music_preference" store into the gift database and
 * GiftPrefs, which AppWall.init starts. The first test fills the old keys, waits for the data
 * source's change event, and checks each moved value and that only the unrelated key is left. The
 * second test breaks the database so the save fails, and checks that the old data is kept.
 * GiftTestSupport is built before each test and stopped after it.
 */
package app.gift.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import app.ads.strategy.WallStrategy;
import app.wall.gift.AppWall;
import app.wall.gift.GiftDataSource;
import app.wall.gift.GiftTestSupport;
import app.wall.gift.cache.GiftPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftMigrationTest {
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
    public void movesOldMusicPreferenceDataIntoTheDatabaseAndGiftPrefs() throws Exception {
        SharedPreferences old = RuntimeEnvironment.getApplication()
                .getSharedPreferences("music_preference", Context.MODE_PRIVATE);
        // Clicked names are joined by "&&"; com.gone is clicked but has no entry in the gift list.
        old.edit().putString("preference_appwall_data", GiftTestSupport.gifts("com.a", "com.b"))
                .putString("preference_gift_version", "5")
                .putLong("preference_update_interval", 1000L)
                .putString("preference_last_succeed_url", "http://old/gifts.xml")
                .putString("preference_image_base_url", "http://old/img/")
                .putString("preference_clicked_packagenames", "com.a&&com.gone")
                .putString("preference_update_packagenames", "com.b")
                .putInt("preference_rate_show_com.a", 2)
                .putInt("preference_display_count_com.b", 1)
                .putString("keep", "x")
                .commit();

        List<String> heard = new ArrayList<>();
        // The listener is added before init so the change raised by the move cannot be missed;
        // waitFor then blocks until it arrives.
        AppWall.getInstance().getDataSource().getDispatcher().addChangeListener(() -> heard.add("changed"));
        AppWall.getInstance().init();
        GiftTestSupport.waitFor(() -> !heard.isEmpty());

        assertEquals(2, AppWall.getInstance().getDataSource().query(new WallStrategy()).size());
        assertEquals("http://old/img/com.a.png", GiftTestSupport.column("com.a", "icon"));
        assertEquals("5", GiftTestSupport.column("com.a", "version"));
        // Each name from the "&&" list gets clicked = 1, com.gone included, even though it has no
        // gift entry.
        assertEquals("1", GiftTestSupport.column("com.a", "clicked"));
        assertEquals("2", GiftTestSupport.column("com.a", "r_count"));
        assertEquals("1", GiftTestSupport.column("com.b", "d_count"));
        // A name from preference_update_packagenames is stored with submitted = 1.
        assertEquals("1", GiftTestSupport.column("com.b", "submitted"));
        assertEquals("1", GiftTestSupport.column("com.gone", "clicked"));
        assertEquals("5", GiftPrefs.getVersion());
        assertEquals(1000L, GiftPrefs.getInterval());
        assertEquals("http://old/gifts.xml", GiftPrefs.getLastUrl());
        // After a finished move this flag reads false; the second test sees it true while the move
        // is still pending.
        assertFalse(GiftPrefs.isMigrated());
        // Every moved key is removed, so of the ten keys written only "keep" remains.
        assertEquals(1, old.getAll().size());
        assertTrue(old.contains("keep"));
    }

    @Test
    public void aListThatCannotBeSavedLeavesTheOldDataAndTheMigrationPending() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences old = app.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
        old.edit().putString("preference_appwall_data", GiftTestSupport.gifts("com.a"))
                .putString("preference_gift_version", "5").commit();
        // a storage fault: the database is at its schema version but holds no gift table
        SQLiteDatabase broken = app.openOrCreateDatabase("appwall.db", Context.MODE_PRIVATE, null);
        // The file is closed before init, so the data source opens this same file with no gift
        // table in it.
        broken.setVersion(4);
        broken.close();

        List<String> heard = new ArrayList<>();
        // This test waits on the update event; onSubUpdate is left empty because only onUpdate is
        // needed here.
        AppWall.getInstance().getDataSource().getDispatcher().addUpdateListener(new GiftDataSource.GiftUpdateListener() {
            @Override
            public void onSubUpdate() {
            }

            @Override
            public void onUpdate() {
                heard.add("update");
            }
        });
        AppWall.getInstance().init();
        GiftTestSupport.waitFor(() -> !heard.isEmpty());

        assertTrue(GiftPrefs.isMigrated());
        // The old list string is still stored, unchanged from the one written above.
        assertEquals(GiftTestSupport.gifts("com.a"), old.getString("preference_appwall_data", null));
    }
}
