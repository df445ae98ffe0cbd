package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prisario.push.PushConfig;
import com.prisario.push.PushManager;

import app.util.AppContext;
import app.wall.gift.AppWall;
import color.water.sort.stack.puzzle.R;

/**
 * The launcher activity. The engine's own activity is not part of this project; this one starts
 * the Java side the game calls into.
 */
public class AppActivity extends Activity {
    private static MyIabHelper iabHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so this activity's own created event is counted.
        AppContext.getInstance().setApplication(getApplication());
        super.onCreate(savedInstanceState);
        // Every game class gets this activity before any of them is used below.
        GameBanner.setAppActivity(this);
        GameNative.setAppActivity(this);
        GameReward.setAppActivity(this);
        GameScreen.setAppActivity(this);
        GameRank.setAppActivity(this);
        GameShare.setAppActivity(this);
        GameUmeng.setAppActivity(this);
        // Runs before the game views are made, so the controller already has its placements.
        AdManager.init(this);
        new GameBanner(this);
        new GameNative(this);
        GameNative.ctn.load(AdManager.NATIVE);
        AppWall.getInstance().init();
        PushManager.getInstance().start(new PushConfig()
                .setTitleRes(R.string.push_title)
                .setTextResIds(new int[]{R.string.push_text_1, R.string.push_text_2,
                        R.string.push_text_3, R.string.push_text_4})
                .setSmallIconRes(R.drawable.push_icon));
        // Static so that the static buyProduct can reach it. onDestroy clears it.
        iabHelper = new MyIabHelper(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper sees results first; anything it does not handle goes to the default handling.
        if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iabHelper != null) {
            iabHelper.clean();
            iabHelper = null;
        }
    }

    /** Hands a bought product's SKU to the game. */
    public static void PaymentStatus(String sku) {
        // The SKU is placed between double quotes as a script string.
        AdManager.toGame("AppActivity.PaymentStatus(\"" + sku + "\")");
    }

    /** The game's purchase call: buys the product at that index of MyIabHelper.SKU_GAS. */
    public static void buyProduct(int index) {
        Activity activity = AdManager.getActivity();
        // Does nothing before init, after onDestroy, or when the stored activity is not an
        // AppActivity.
        if (iabHelper != null && activity instanceof AppActivity) {
            iabHelper.buyProduct((AppActivity) activity, index);
        }
    }
}
