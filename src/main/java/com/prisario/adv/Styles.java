package com.prisario.adv;

/**
 * Style ids of the ad library's dialogs.
 */
public class Styles {
    /**
     * The library's progress dialog theme, exposed as a plain int style id.
     */
    public static final int progressDialogTheme = R.style.RateProgressDialog;
}
