package app.wall.gift.image;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.ads.strategy.WallStrategy;
import app.util.StringUtil;
import app.wall.gift.AdItem;
import app.wall.gift.AppWall;
import app.wall.gift.GiftDataSource;
import app.wall.gift.GiftTestSupport;
import app.wall.gift.util.AdFilter;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileCleanerTest {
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
    public void downloadsShowsAndMarksGiftImages() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        gift.write("images/com.a.png", png.toByteArray());
        gift.write("images/com.b_poster.png", png.toByteArray());
        gift.write("app/version.xml", GiftTestSupport.version("7"));
        gift.write("app/gifts.xml", GiftTestSupport.gifts("com.a", "com.b"));
        AppWall.getInstance().init();
        GiftDataSource source = AppWall.getInstance().getDataSource();
        GiftTestSupport.waitFor(() -> source.query(new WallStrategy()).size() == 2);
        List<AdItem> gifts = source.query(new WallStrategy());

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        FileCleaner.showImage(view, gifts.get(0).getIcon());
        GiftTestSupport.waitFor(() -> view.getDrawable() != null);
        assertTrue(StringUtil.fileExists(AdFilter.getCachePath(gifts.get(0).getIcon())));
        assertNotNull(FileCleaner.loadBitmap(gifts.get(0).getIcon()));

        // com.a's poster is missing on the server: only com.b's gets marked
        source.preloadNextPosters(gifts.get(0), true);
        GiftTestSupport.waitFor(() -> gifts.get(1).isPosterCached());
        assertFalse(gifts.get(0).isPosterCached());
    }
}
