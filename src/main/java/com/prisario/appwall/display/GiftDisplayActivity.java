package com.prisario.appwall.display;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prisario.adv.agent.AdStateListener;

import app.promo.dialog.GiftDialogBase;
import app.wall.gift.AdItem;

/**
 * The full-screen gift (shown where an interstitial would be): the plain or poster screen of
 * GiftDialogBase, telling its listener when it opens and when it closes.
 */
public class GiftDisplayActivity extends Activity {
    /** The gift and listener handed from start to the activity it starts. */
    private static AdItem pendingGift;
    private static AdStateListener pendingListener;
    private AdStateListener listener;

    public static void start(Activity activity, AdItem gift, AdStateListener listener) {
        // Static hand-off to the new activity. Starting twice before onCreate keeps only the last
        // gift and listener.
        pendingGift = gift;
        pendingListener = listener;
        activity.startActivity(new Intent(activity, GiftDisplayActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdItem gift = pendingGift;
        listener = pendingListener;
        // Cleared at once, so a later instance, such as one recreated after a configuration
        // change, finds no gift and finishes.
        pendingGift = null;
        pendingListener = null;
        if (gift == null) {
            // The listener is already taken by this point, so onDestroy still sends it onClosed
            // even though onOpened was never called.
            finish();
            return;
        }
        GiftDialogBase dialog = GiftDialogBase.create(gift);
        setContentView(dialog.getLayoutId());
        dialog.bind(this, gift);
        if (listener != null) {
            listener.onOpened();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onClosed();
            // Cleared so that onClosed is sent at most once.
            listener = null;
        }
    }
}
