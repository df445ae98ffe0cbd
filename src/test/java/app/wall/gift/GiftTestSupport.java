package app.wall.gift;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import app.gift.db.GiftDbManager;
import app.gift.lib.store.LocalGiftStore;
import app.util.TestState;
import com.prisario.adv.prefs.AdPreferences;

import giftserver.GiftServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Shared set-up of the gift tests: fresh singletons, the gift server stand-in and its files. */
public class GiftTestSupport {
    public final File root;
    public final GiftServer server;

    /** Resets the gift singletons and starts the server on the port the shipped settings name. */
    public GiftTestSupport() throws Exception {
        // AppWall.init registers AppInstalledListener: no counts, listeners or its state kept.
        TestState.resetAppContext();
        // firstCheck true makes the next activity start check the list again; both counts and the
        // BackgroundTimer's start time go back to 0.
        AppInstalledListener listener = AppInstalledListener.instance;
        TestState.set(AppInstalledListener.class, listener, "firstCheck", true);
        TestState.set(AppInstalledListener.class, listener, "context", null);
        TestState.set(AppInstalledListener.class, listener, "activityCount", 0);
        TestState.set(BackgroundTimer.class, TestState.get(AppInstalledListener.class, listener, "activityListener"),
                "backgroundStartMillis", 0L);
        // Nulling the singletons makes the next use build fresh ones instead of an earlier test's.
        TestState.set(AppWall.class, null, "instance", null);
        TestState.set(GiftDbManager.class, null, "instance", null);
        TestState.set(LocalGiftStore.class, null, "instance", null);
        TestState.set(AdPreferences.class, null, "maxClickCount", -1);
        // A new directory per test, so no files written by earlier tests are served.
        root = Files.createTempDirectory("giftserver").toFile();
        // The code under test reaches the server through the port its settings name, so no free
        // port can be chosen here.
        server = new GiftServer(root, GiftServer.PORT);
        server.start();
    }

    /** Stops the server; AppInstalledListener (AppWall.init's) no longer hears other tests' activities. */
    public void stop() {
        server.stop();
        TestState.resetAppContext();
    }

    public void write(String path, String text) throws Exception {
        write(path, text.getBytes(StandardCharsets.UTF_8));
    }

    public void write(String path, byte[] data) throws Exception {
        File file = new File(root, path);
        // Creates parent folders for nested paths such as app/version.xml.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    public static String version(String version) {
        // Values in ms: interval 86400000 (24 h), subInterval 3600000 (1 h), classifyIntervalLimit
        // 30000 (30 s); classifyCount 2.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<versionInfo><version>" + version + "</version>"
                + "<interval>86400000</interval><subInterval>3600000</subInterval><dialogShowStyle>1</dialogShowStyle>"
                + "<classifyIntervalLimit>30000</classifyIntervalLimit><classifyCount>2</classifyCount>"
                + "<request key=\"welcome\" main=\"60\" extra=\"120\"/></versionInfo>";
    }

    /** A list of gifts named by package; each has a music type, an icon and a poster. */
    public static String gifts(String... packages) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<gifts>"
                + "<config type=\"dialog\" startIndex=\"0\" showCount=\"1\" limit=\"3\"/>");
        for (String pkg : packages) {
            xml.append("<gift><packageName>").append(pkg).append("</packageName><title>T ").append(pkg)
                    .append("</title><detailed>D ").append(pkg).append("</detailed><icon_imagePath>").append(pkg)
                    .append(".png</icon_imagePath><posterPath>").append(pkg).append("_poster.png</posterPath>")
                    .append("<marketUrl>market://details?id=").append(pkg).append("</marketUrl><apptype>music</apptype></gift>");
        }
        return xml.append("</gifts>").toString();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms give about 10 s. Idling before each check lets posted main-thread
        // work run first.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** One column of the gift table's row for a package, or null. */
    public static String column(String pkg, String column) {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("appwall.db");
        // The database is opened read-only and closed after each read; a missing row gives null.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("select " + column + " from gift where package = ?", new String[]{pkg})) {
            return cursor.moveToNext() ? cursor.getString(0) : null;
        }
    }
}
