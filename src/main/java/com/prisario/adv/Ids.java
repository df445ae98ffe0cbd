/*
 * Gathers the library's R.id values under short static names, so dialog code reaches the rate and
 * rate confirm views through one class.
 */
package com.prisario.adv;

/**
 * View ids looked up in the rate and rate confirm dialogs.
 */
public class Ids {
    /**
     * The rate dialog's star row, its no-more option with check box, and its cancel control.
     */
    public static final int rateStarContainer = R.id.rate_star_container;
    public static final int rateNoMoreLayout = R.id.rate_no_more_layout;
    public static final int rateNoMoreCheck = R.id.rate_no_more_check;
    public static final int rateCancel = R.id.rate_cancel;
    /**
     * The ad shown inside the rate dialog, with its icon, title and description.
     */
    public static final int rateAdStub = R.id.rate_ad_stub;
    public static final int rateAdView = R.id.rate_ad_view;
    public static final int rateAdIcon = R.id.rate_ad_icon;
    public static final int rateAdTitle = R.id.rate_ad_title;
    public static final int rateAdDescription = R.id.rate_ad_description;
    /**
     * The confirm dialog's views.
     */
    public static final int rateConfirmIcon = R.id.rate_confirm_icon;
    public static final int rateConfirmTitle = R.id.rate_confirm_title;
    public static final int rateConfirmDescription = R.id.rate_confirm_description;
    public static final int rateConfirmAdButton = R.id.rate_confirm_ad_button;
    public static final int rateConfirmAdLayout = R.id.rate_confirm_ad_layout;
    public static final int rateConfirmClose = R.id.rate_confirm_close;
}
