package com.prisario.adv;

/**
 * Drawable ids of the rate stars and the rate dialog backgrounds.
 */
public class Drawables {
    /**
     * Shorter names for R ids; a renamed drawable breaks compilation here until updated.
     */
    public static final int rateStar = R.drawable.rate_star;
    public static final int rateStarDark = R.drawable.rate_star_dark;
    public static final int rateDialogBackground = R.drawable.rate_dialog_background;
    public static final int rateDialogBackgroundDark = R.drawable.rate_dialog_background_dark;
    public static final int rateConfirmBackground = R.drawable.rate_confirm_background;
}
