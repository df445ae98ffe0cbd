package com.prisario.adv.reward;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.ads.StandIn;
import com.prisario.adv.agent.AdAgent;
import com.prisario.adv.agent.RewardAdAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class DefaultRewardShowerTest {

    @Test
    public void rewardEarnedAfterCloseAndZeroAtOnceWithoutLoadedAd() {
        AppContext.getInstance().setApplication(RuntimeEnvironment.getApplication());
        StandIn.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        DefaultRewardShower shower = new DefaultRewardShower(activity).setCallback(results::add);

        RewardAdAgent agent = (RewardAdAgent) AdAgent.create(activity, "reward");
        shower.showRewardedAd(agent);
        shower.showRewardedAd(null);
        assertEquals(Arrays.asList(0, 0), results);

        agent.requestLoad();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        results.clear();
        shower.showRewardedAd(agent);
        assertEquals(0, results.size());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(RewardAdAgent.REWARD_EARNED), results);
        assertEquals(AdAgent.STATE_RELEASED, agent.getState());
    }
}
