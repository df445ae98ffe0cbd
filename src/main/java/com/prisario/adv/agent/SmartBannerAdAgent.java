/*
 * Banner agent variant that uses the fixed size f.k instead of the screen-width size, reports type
 * 3, and on finishing flags a SmartBannerContainer instead of a BannerContainer.
 */
package com.prisario.adv.agent;

import android.content.Context;

import com.google.android.gms.ads.f;
import com.prisario.adv.SmartBannerContainer;
import com.prisario.adv.request.AdmobIdGroup;

public class SmartBannerAdAgent extends BannerAdAgent {

    public SmartBannerAdAgent(Context context, AdmobIdGroup idGroup) {
        super(context, idGroup);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    protected void onAdFinished() {
        if (container instanceof SmartBannerContainer) {
            ((SmartBannerContainer) container).setFinished(true);
        }
    }

    @Override
    protected f createAdSize() {
        return f.k;
    }

}
