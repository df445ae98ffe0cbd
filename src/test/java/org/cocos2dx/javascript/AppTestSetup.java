package org.cocos2dx.javascript;

import com.prisario.adv.AdController;
import com.prisario.adv.cache.AdLoadQueue;
import com.prisario.adv.request.AdConfig;
import com.prisario.push.PushManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

import app.util.AppContext;
import app.wall.gift.AppWall;
import app.wall.gift.GiftTestSupport;

/** The set-up the app needs in tests: a gift server, the statics reset, AppActivity started. */
final class AppTestSetup {
    final GiftTestSupport gifts;
    final AppActivity activity;

    AppTestSetup() throws Exception {
        gifts = new GiftTestSupport();
        gifts.write("app/version.xml", GiftTestSupport.version("1"));
        gifts.write("app/gifts.xml", GiftTestSupport.gifts("com.example.one"));
        set(AdController.class, "instance", null);
        set(PushManager.class, "instance", null);
        set(AdConfig.class, "enterShown", false);
        set(AdConfig.class, "exitShown", false);
        set(AdConfig.class, "showRateDialog", true);
        set(AdConfig.class, "rating", 0);
        set(AdConfig.class, "dialogCount", 0);
        Cocos2dxJavascriptJavaBridge.clearMessages();
        // Activities of earlier tests stay counted in AppContext: start from none.
        for (Field field : AppContext.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (field.getType() == int.class) {
                field.setInt(AppContext.getInstance(), 0);
            }
        }
        // Loads queued by an earlier test's app would go first.
        Field queue = AdLoadQueue.class.getDeclaredField("queue");
        queue.setAccessible(true);
        ((List<?>) queue.get(null)).clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The gift download runs on its own thread: it ends before the next test's set-up. */
    void tearDown() throws Exception {
        GiftTestSupport.waitFor(() -> !AppWall.getInstance().getDataSource().isLoading());
        gifts.stop();
    }

    static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
