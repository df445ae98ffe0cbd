/*
 * Base class that loads and shows one ad from a named group of ad unit ids and reports its
 * progress to listeners. create picks a subclass from the group type. requestLoad moves an idle
 * agent to loading and hands it to AdLoadQueue, and each subclass's load tries the next id from
 * pendingIds. The shared adListener turns SDK callbacks into onLoadResult, onAdOpened and
 * onAdClosed, and re-enqueues the agent after a failed load while ids remain. Each notify method
 * acts only while the state is below its own value, so it fires at most once and the state only
 * moves forward.
 */
package com.prisario.adv.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.n;
import com.prisario.adv.cache.AdLoadQueue;
import com.prisario.adv.request.AdConfig;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import app.util.ListUtil;
import app.util.Logger;

public abstract class AdAgent {

    /**
     * Values rise in lifecycle order, and the notify methods compare with '<', so this numeric
     * order is what blocks going back. FAILED (3) is above LOADED (2), so a failed agent never
     * reports loaded later.
     */
    public static int STATE_INVALID = -1;
    public static int STATE_IDLE = 0;
    public static int STATE_LOADING = 1;
    public static int STATE_LOADED = 2;
    public static int STATE_FAILED = 3;
    public static int STATE_USED = 4;
    public static int STATE_OPENED = 5;
    public static int STATE_CLOSED = 6;
    public static int STATE_RELEASED = 7;
    /**
     * Shared across all agents and incremented once per instance; it is only used to tell agents
     * apart in toString.
     */
    private static int idCounter;
    private int state;
    private Context context;
    private AdmobIdGroup idGroup;
    private int id;
    private final List<AdStateListener> listeners;

    /**
     * Copy of the group's ids in order; each load call removes the first one, so after a failure
     * the next id is tried.
     */
    protected ArrayList<String> pendingIds;

    protected AdAgent(Context context, AdmobIdGroup idGroup) {
        this.context = context;
        this.idGroup = idGroup;
        this.pendingIds = new ArrayList<>(idGroup.getItems());
        this.listeners = new ArrayList<>();
        this.id = idCounter++;
    }

    /**
     * Returns null for an unknown group, a group with no ids, or a type code outside 1 to 6.
     */
    public static AdAgent create(Context context, String groupName) {
        AdmobIdGroup idGroup = RequestBuilder.getGroup(groupName);
        if (idGroup == null || ListUtil.size(idGroup.getItems()) == 0) {
            return null;
        }
        AdAgent adAgent = null;
        switch (idGroup.getType()) {
            case 1:
                adAgent = new BannerAdAgent(context, idGroup);
                break;
            case 2:
                adAgent = new InterstitialAdAgent(context, idGroup);
                break;
            case 5:
                adAgent = new RewardAdAgent(context, idGroup);
                break;
            case 6:
                adAgent = new AppOpenAdAgent(context, idGroup);
                break;
            case 4:
                adAgent = new NativeAdAgent(context, idGroup);
                break;
            case 3:
                adAgent = new SmartBannerAdAgent(context, idGroup);
                break;
        }
        return adAgent;
    }

    /**
     * A new listener immediately gets the callback matching the current state, so a late
     * subscriber still learns the outcome. A listener already present is ignored, and a null entry
     * can be stored but is never called.
     */
    public void addListener(AdStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            if (listener != null) {
                if (getState() == STATE_LOADED) {
                    listener.onLoaded(true);
                } else if (getState() == STATE_FAILED) {
                    listener.onLoaded(false);
                } else if (getState() == STATE_USED) {
                    listener.onUsed();
                } else if (getState() == STATE_OPENED) {
                    listener.onOpened();
                } else if (getState() == STATE_CLOSED) {
                    listener.onClosed();
                }
            }
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    public abstract int getType();

    public Context getContext() {
        return context;
    }

    public int getState() {
        return state;
    }

    public final void requestLoad() {
        if (Logger.debug) {
            Log.v("BaseAd", this.toString() + " load:" + pendingIds.size());
        }
        // Only an idle agent is queued, so repeated calls while loading, or after the result, have
        // no effect.
        if (getState() == STATE_IDLE) {
            setState(STATE_LOADING);
            AdLoadQueue.enqueue(this);
        }
    }

    public abstract void load();

    protected void onAdClosed() {
        if (Logger.debug) {
            Log.v("BaseAd", this.toString() + " notifyClosed");
        }
        // Closing finishes the agent; by default onAdFinished releases it, which clears the
        // listeners just notified.
        if (getState() < STATE_CLOSED) {
            setState(STATE_CLOSED);
            for (AdStateListener listener : listeners) {
                if (listener != null) {
                    listener.onClosed();
                }
            }
            onAdFinished();
        }
    }

    protected void onLoadResult(boolean succeed) {
        // Only IDLE or LOADING pass, so a second result, or a late one after release, is dropped.
        if (getState() < STATE_LOADED) {
            setState(succeed ? STATE_LOADED : STATE_FAILED);
            if (Logger.debug) {
                Log.v("BaseAd", this.toString() + " notifyLoaded succeed:" + succeed);
            }
            for (AdStateListener listener : listeners) {
                if (listener != null) {
                    listener.onLoaded(succeed);
                }
            }
        }
    }

    protected void onAdOpened() {
        if (Logger.debug) {
            Log.v("BaseAd", this.toString() + " notifyOpened");
        }
        if (getState() < STATE_OPENED) {
            // Recorded before the state changes, and only once per agent, since the guard then
            // blocks repeats.
            AdConfig.recordOpened(getType());
            setState(STATE_OPENED);
            for (AdStateListener listener : listeners) {
                if (listener != null) {
                    listener.onOpened();
                }
            }
        }
    }

    protected void onAdUsed() {
        if (Logger.debug) {
            Log.v("BaseAd", this.toString() + " notifyUsed");
        }
        if (getState() < STATE_USED) {
            setState(STATE_USED);
            for (AdStateListener listener : listeners) {
                if (listener != null) {
                    listener.onUsed();
                }
            }
        }
    }

    protected void onAdFinished() {
        release();
    }

    public final void release() {
        if (Logger.debug) {
            Log.v("BaseAd", this.toString() + " release");
        }
        // Listeners are cleared before releaseAd, so nothing is notified during teardown. The
        // agent is also taken out of AdLoadQueue in case a retry is still waiting there.
        if (getState() < STATE_RELEASED) {
            setState(STATE_RELEASED);
            clearListeners();
            AdLoadQueue.dequeue(this);
            releaseAd();
        }
    }

    protected abstract void releaseAd();

    public void removeListener(AdStateListener listener) {
        listeners.remove(listener);
    }

    public void setState(int state) {
        this.state = state;
    }

    public final void showAd() {
        showAd(null);
    }

    /**
     * The activity may be null; subclasses that need one return false from showLoaded. onAdUsed
     * follows only when showLoaded reports that the ad was put on screen.
     */
    public final void showAd(Activity activity) {
        if (Logger.debug) {
            Log.v("BaseAd", this.toString() + " show");
        }
        if (getState() == STATE_LOADED && showLoaded(activity)) {
            onAdUsed();
        }
    }

    protected abstract boolean showLoaded(Activity activity);

    @Override
    public String toString() {
        return "groupName=" + idGroup.getName() + ", id=" + id + ", state=" + state + ", size=" + pendingIds.size() + ", type=" + getType();
    }

    /**
     * Every subclass routes its SDK callbacks here, so load results, openings and closings all go
     * through the same guarded notify methods.
     */
    protected final com.google.android.gms.ads.c_2 adListener = new com.google.android.gms.ads.c_2() {
        @Override
        public void f() {
            onAdClosed();
        }

        @Override
        public void h(n error) {
            if (Logger.debug) {
                Log.v("BaseAd", AdAgent.this.toString() + "加载失败,剩余请求数：" + pendingIds.size() + " 失败原因:" + error.toString());
            }
            // Try the next id of the group while the load has not completed yet
            if (!pendingIds.isEmpty() && getState() < STATE_LOADED) {
                AdLoadQueue.enqueue(AdAgent.this);
            } else {
                onLoadResult(false);
            }
        }

        @Override
        public void k() {
            onLoadResult(true);
        }

        @Override
        public void l() {
            onAdOpened();
        }
    };

}
