package com.prisario.adv;

import android.content.Context;

/**
 * The container of a smart (full-width) banner; SmartBannerAdAgent marks only this kind finished.
 */
public class SmartBannerContainer extends BannerContainer {

    /**
     * Adds nothing to BannerContainer; it exists so this kind can be told apart by its type.
     */
    public SmartBannerContainer(Context context) {
        super(context);
    }
}
