/*
 * Keeps at most one full-screen progress dialog in static slots so code anywhere can show and
 * close it. show clears any held dialog through dismissAll before creating a new one.
 * dismissForActivity closes only dialogs built on a given activity. Back and outside touches can't
 * cancel it, so one of these static methods must close it.
 */
package com.prisario.adv.rate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.prisario.adv.Layouts;
import com.prisario.adv.Styles;

import app.util.Logger;

public class CustomProgressDialog extends Dialog implements DialogInterface.OnDismissListener {

    private static  CustomProgressDialog sDialog;
    private static CustomProgressDialog sPendingDialog;

    /**
     * With transparent set, the window fills the screen, is centred and doesn't dim what lies
     * behind it.
     */
    public CustomProgressDialog(Context context, int layoutId, boolean transparent) {
        super(context, Styles.progressDialogTheme);
        setContentView(layoutId);
        if (transparent) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.gravity = Gravity.CENTER;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.dimAmount = 0.0f;
            getWindow().setAttributes(attributes);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    /**
     * Each slot is dismissed in its own try block, so a failure on the first still reaches the
     * second, and both slots are nulled even when dismiss throws.
     */
    public static void dismissAll() {
        try {
            if (sPendingDialog != null) {
                sPendingDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.error("CustomProgressDialog", e);
        }
        sPendingDialog = null;
        try {
            if (sDialog != null) {
                sDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.error("CustomProgressDialog", e);
        }
        sDialog = null;
    }

    /**
     * Matches by identity of the dialog's context, and a slot is cleared only after its dismiss
     * returns, so a throwing dismiss leaves it held.
     */
    public static void dismissForActivity(Activity context) {
        try {
            if (sPendingDialog != null && sPendingDialog.getContext() == context) {
                sPendingDialog.dismiss();
                sPendingDialog = null;
            }
        } catch (Exception e) {
            Logger.error("CustomProgressDialog", e);
        }
        try {
            if (sDialog != null && sDialog.getContext() == context) {
                sDialog.dismiss();
                sDialog = null;
            }
        } catch (Exception e) {
            Logger.error("CustomProgressDialog", e);
        }
    }

    public static void show(Context context, boolean light) {
        dismissAll();
        sDialog = new CustomProgressDialog(context, light ? Layouts.progressDialogLight : Layouts.progressDialog, true);
        // The context is cast to Activity, so a non-null context must be one; on a finishing
        // activity the dialog is held but never shown.
        if (context != null && !((Activity) context).isFinishing()) {
            sDialog.show();
        }
    }

    /**
     * Any dismissal of a held dialog, including the user's, clears both static slots so they never
     * keep a stale dialog; a dialog already replaced leaves its successor alone.
     */
    public void onDismiss(DialogInterface dialogInterface) {
        if (sDialog == this || sPendingDialog == this) {
            dismissAll();
        }
    }
}
