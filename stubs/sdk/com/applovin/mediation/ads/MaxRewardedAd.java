// Stand-in for the AppLovin MAX SDK, which the registry does not serve: only the members the app calls.
// A show reports the reward as if the video was watched to the end.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd {
    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StubMax.load(adUnitId, listener, () -> ready = true);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        StubMax.show(adUnitId, listener, () -> listener.onUserRewarded(StubMax.ad(adUnitId), new com.applovin.mediation.MaxReward() {
        }));
    }
}
