/*
 * Keeps at most one gift dialog open through a static field: show dismisses any earlier one before
 * building a new titleless dialog.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import app.promo.dialog.BaseGiftDialogHelper;
import app.util.Logger;
import app.wall.gift.AdItem;

/**
 * The gift dialog: one at a time, showing the icon or poster view BaseGiftDialogHelper makes for
 * the gift.
 */
public class GiftDisplay {
    private static Dialog dialog;

    public static void show(Activity activity, AdItem gift) {
        // Dismissing first means an earlier dialog is closed rather than left open once the field
        // is overwritten.
        dismiss();
        Dialog created = new Dialog(activity);
        created.requestWindowFeature(Window.FEATURE_NO_TITLE);
        created.setContentView(BaseGiftDialogHelper.create(activity, gift).getView());
        if (created.getWindow() != null) {
            // A transparent window background leaves only the helper's view visible, without the
            // default dialog frame.
            created.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog = created;
        created.show();
    }

    public static void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Logger.error("GiftDisplay", e);
        } finally {
            // Clearing in finally drops the reference even when dismiss throws.
            dialog = null;
        }
    }
}
