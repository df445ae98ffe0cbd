package com.prisario.adv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.StandIn;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsContainerTest {

    @Test
    public void reportsAdsOnlyOnceTheNativeAdLoadedAndShowsIt() {
        AppContext.getInstance().setApplication(RuntimeEnvironment.getApplication());
        StandIn.reset();
        AdController.getInstance().init(RuntimeEnvironment.getApplication(), "native");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = activity.getLayoutInflater().inflate(R.layout.layout_native_ad_container, null);
        NativeAdsContainer container = root.findViewById(R.id.native_ads_container);

        container.load("native");
        assertFalse(container.hasAds());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(container.hasAds());
        assertNotNull(container.findViewById(R.id.native_ad_view));
    }
}
