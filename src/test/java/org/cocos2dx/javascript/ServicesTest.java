/*
 * Tests purchases, the leaderboard, analytics and sharing against an AppActivity from
 * AppTestSetup. setUp resets the purchase, sign-in and score state before the activity starts, and
 * clears bridge messages and analytics events after it. buy answers the purchase screen with
 * RESULT_OK; a purchase reaches the game as PaymentStatus only when test purchases are allowed,
 * and an owned product found by a query also reaches it. Ranking needs a signed-in player before
 * it shows the board or submits scores. Sharing is checked through the started intents and the
 * shared file's bytes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.javascript.util.IabHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import app.wall.gift.GiftTestSupport;
import color.water.sort.stack.puzzle.R;

/** Purchases, leaderboard, analytics and sharing, through AppActivity as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private AppTestSetup app;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // Purchases start disallowed; tearDown disallows them again because the static flag
        // outlives a test.
        IabHelper.setTestPurchasesAllowed(false);
        GoogleSignIn.signOutForTest();
        Games.clearSubmittedScores();
        app = new AppTestSetup();
        activity = app.activity;
        // Clearing after the activity starts leaves only the messages and events each test causes.
        Cocos2dxJavascriptJavaBridge.clearMessages();
        MobclickAgent.clearEvents();
    }

    @After
    public void tearDown() throws Exception {
        IabHelper.setTestPurchasesAllowed(false);
        app.tearDown();
    }

    /** Buys SKU_GAS[1] and answers the purchase screen as the system would; the flow it started. */
    private Intent buy() {
        // The purchase intent must carry the purchase action, the SKU "diamondprice0f99base" and
        // RC_REQUEST; it is then answered with RESULT_OK and no data.
        AppActivity.buyProduct(1);
        IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IabHelper.ACTION_PURCHASE, flow.intent.getAction());
        assertEquals("diamondprice0f99base", flow.intent.getStringExtra(IabHelper.EXTRA_SKU));
        assertEquals(MyIabHelper.RC_REQUEST, flow.requestCode);
        shadowOf(activity).receiveResult(flow.intent, Activity.RESULT_OK, null);
        return flow.intent;
    }

    @Test
    public void purchaseEndsUnpaidUnlessTheTestLetsItThrough() throws Exception {
        buy();
        // With test purchases disallowed, the OK result sends nothing to the game.
        assertEquals(List.of(), Cocos2dxJavascriptJavaBridge.getMessages());

        IabHelper.setTestPurchasesAllowed(true);
        buy();
        assertEquals(List.of("AppActivity.PaymentStatus(\"diamondprice0f99base\")"),
                Cocos2dxJavascriptJavaBridge.getMessages());

        // An owned product (bought through a helper of the test's own) is consumed by the query.
        Cocos2dxJavascriptJavaBridge.clearMessages();
        // A second helper with an empty key and null listeners records a "removeads" purchase,
        // launched and handled with request code 1.
        IabHelper other = new IabHelper(activity, "");
        other.startSetup(null);
        other.launchPurchaseFlow(activity, "removeads", 1, null, "");
        other.handleActivityResult(1, Activity.RESULT_OK, null);
        // iabHelper is a private static field, so it is read by reflection with get(null).
        Field field = AppActivity.class.getDeclaredField("iabHelper");
        field.setAccessible(true);
        ((MyIabHelper) field.get(null)).queryPurchasedItems();
        assertEquals(List.of("AppActivity.PaymentStatus(\"removeads\")"), Cocos2dxJavascriptJavaBridge.getMessages());
    }

    @Test
    public void rankingSignsInThenShowsTheLeaderboard() {
        String board = activity.getString(R.string.leaderboard_id);
        GameRank.updatescore(120);
        // Before sign-in, ranking only starts the sign-in flow, and the earlier score is not
        // submitted.
        GameRank.ranking();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, started.intent.getAction());
        assertEquals(Map.of(), Games.getSubmittedScores());

        // Once signed in, ranking opens the leaderboard for the id from resources with request
        // code 9004, and new scores are submitted under that id.
        GoogleSignIn.signInForTest("Player");
        GameRank.ranking();
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, started.intent.getAction());
        assertEquals(board, started.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        assertEquals(9004, started.requestCode);
        GameRank.updatescore(120);
        assertEquals(Map.of(board, List.of(120L)), Games.getSubmittedScores());
    }

    @Test
    public void analyticsGetTheNamesTheGameBuilds() {
        GameUmeng.SFC_start_level(3);
        GameUmeng.SFC_finish_level(3);
        GameUmeng.SFC_fail_level(4);
        GameUmeng.SFC_point("shop");
        GameUmeng.SFC_point_count("shop", "open");
        assertEquals(2, UMHelper.SFC_UM_point("gift"));
        // Each bridge call records one event in order; level events name the level as "Level" plus
        // its number.
        assertEquals(List.of("startLevel:Level3", "finishLevel:Level3", "failLevel:Level4", "onEvent:shop",
                "onEvent:shop:open", "onEvent:gift"), MobclickAgent.getEvents());
    }

    @Test
    public void shareSendsThePictureAndTheGame() throws Exception {
        // The picture sits under the app's files directory, which the file provider exposes as the
        // "files" path in the content URI checked below.
        File picture = new File(activity.getFilesDir(), "shots/level.png");
        picture.getParentFile().mkdirs();
        byte[] bytes = {1, 2, 3};
        Files.write(picture.toPath(), bytes);
        GameShare.SFC_share_picture(picture.getPath());
        // The picture share starts its intent asynchronously, so the test polls until one is
        // started.
        GiftTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + activity.getString(R.string.file_provider_authorities) + "/files/shots/level.png",
                uri.toString());
        // Reading through the content resolver proves the URI resolves to the bytes written above.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        new GameShare().SFC_share_game();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The game share wraps a plain-text send in a chooser whose title is the store link for
        // this package.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent game = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", game.getType());
        assertEquals("market://details?id=" + activity.getPackageName(),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
    }
}
