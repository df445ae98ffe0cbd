/*
 * Maps layout resources to static ints: four rate dialog variants (light or dark, full or
 * compact), the confirm dialog and two progress dialogs.
 */
package com.prisario.adv;

/**
 * Layout ids of the rate, rate confirm and progress dialogs.
 */
public class Layouts {
    public static final int rateDialog = R.layout.rate_dialog;
    public static final int rateDialogCompact = R.layout.rate_dialog_compact;
    public static final int rateDialogDark = R.layout.rate_dialog_dark;
    public static final int rateDialogDarkCompact = R.layout.rate_dialog_dark_compact;
    public static final int rateConfirmDialog = R.layout.rate_confirm_dialog;
    public static final int progressDialog = R.layout.progress_dialog;
    public static final int progressDialogLight = R.layout.progress_dialog_light;
}
