package org.cocos2dx.javascript;

import com.google.android.gms.ads.StandIn;
import com.prisario.adv.AdController;
import com.prisario.adv.cache.AdLoadQueue;
import com.prisario.push.PushManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;

import java.util.List;

import app.util.TestState;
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
        // The singletons are cleared so AppActivity builds new ones instead of keeping an earlier
        // test's.
        TestState.set(AdController.class, null, "instance", null);
        TestState.set(PushManager.class, null, "instance", null);
        TestState.resetAdConfig();
        Cocos2dxJavascriptJavaBridge.clearMessages();
        StandIn.reset();
        // Loads queued by an earlier test's app would go first.
        ((List<?>) TestState.get(AdLoadQueue.class, null, "queue")).clear();
        // Started after every reset, so it starts from the cleared state.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The gift download runs on its own thread: it ends before the next test's set-up. */
    void tearDown() throws Exception {
        GiftTestSupport.waitFor(() -> !AppWall.getInstance().getDataSource().isLoading());
        gifts.stop();
    }
}
