package com.appbrain;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for AppBrain's interstitial: there is no ad service here, so show logs what it would show.
 */
public class InterstitialBuilder {
    private AdId adId;

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        this.adId = adId;
        return this;
    }

    public InterstitialBuilder preload(Context context) {
        return this;
    }

    public boolean show(Context context) {
        Log.i("AppBrain", "interstitial " + adId);
        return true;
    }
}
