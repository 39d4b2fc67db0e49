/*
 * Wraps AppLovin MAX banner, native, interstitial and rewarded ads for one Activity, taking each
 * unit id from Shared under its own key, empty when unset. Banner and native are both MaxAdView
 * objects built by loadAdView and handed to the caller once loaded, with load errors passed on as
 * messages. Readiness is asked of the SDK objects through isReady, and the ads stay in their
 * fields after showing. ViewListener supplies empty callbacks so each use overrides only the ones
 * it needs.
 */
package com.ixdaTia.extremesco.ads;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.ixdaTia.extremesco.utils.Shared;

/**
 * Banner, interstitial, rewarded and native ads of AppLovin MAX, with the unit ids of the stored
 * config. The native ad is a MaxAdView of the native unit.
 */
public class MaxAd {

    private final Activity activity;
    private final Shared shared;

    private MaxAdView bannerView;
    private MaxAdView nativeView;
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;

    public interface BannerAdCallback {
        void onBannerAdLoaded(View view);

        void onBannerAdFailedToLoad(String error);
    }

    public interface NativeAdCallback {
        void onNativeAdLoaded(MaxAdView nativeAd);

        void onNativeAdFailedToLoad(String error);
    }

    public interface RewardedCallback {
        void onRewarded(Boolean isReward);

        void onAdLoaded();

        void onAdFailedToLoad(String error);
    }

    public MaxAd(Activity activity, Shared shared) {
        this.activity = activity;
        this.shared = shared;
    }

    public void createBanner(BannerAdCallback callback) {
        // The listener passes on the field, which holds the view loadAdView returned; each call
        // replaces it.
        bannerView = loadAdView("MaxBannerUnitId", new ViewListener() {
            @Override
            public void onAdLoaded(com.applovin.mediation.MaxAd ad) {
                callback.onBannerAdLoaded(bannerView);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                callback.onBannerAdFailedToLoad(error.getMessage());
            }
        });
    }

    public void show_banner_ad(boolean isShow) {
        if (bannerView != null) {
            bannerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void createNative(NativeAdCallback callback) {
        nativeView = loadAdView("MaxNativeUnitId", new ViewListener() {
            @Override
            public void onAdLoaded(com.applovin.mediation.MaxAd ad) {
                callback.onNativeAdLoaded(nativeView);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                callback.onNativeAdFailedToLoad(error.getMessage());
            }
        });
    }

    public void show_native_ad(boolean isShow) {
        if (nativeView != null) {
            nativeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads the next interstitial each time one is hidden.
     */
    public void createInterstitial() {
        interstitialAd = new MaxInterstitialAd(shared.getString("MaxInterstitialUnitId", ""), activity);
        // ViewListener also covers the interstitial's callbacks; only onAdHidden is acted on.
        interstitialAd.setListener(new ViewListener() {
            @Override
            public void onAdHidden(com.applovin.mediation.MaxAd ad) {
                // The same object loads again, so is_interstitial_loaded turns true once it is
                // ready.
                interstitialAd.loadAd();
            }
        });
        interstitialAd.loadAd();
    }

    public boolean is_interstitial_loaded() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    public void show_interstitial_ad() {
        // While the ad is still loading the call is dropped, not queued.
        if (is_interstitial_loaded()) {
            interstitialAd.showAd();
        }
    }

    public void createRewarded(RewardedCallback callback) {
        // getInstance returns the SDK's shared object for the unit id, so a later call sets a new
        // listener on the same ad.
        rewardedAd = MaxRewardedAd.getInstance(shared.getString("MaxRewardedUnitId", ""), activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(com.applovin.mediation.MaxAd ad, MaxReward reward) {
                // The reward's type and amount are not passed on; the callback only hears true.
                callback.onRewarded(true);
            }

            @Override
            public void onAdLoaded(com.applovin.mediation.MaxAd ad) {
                callback.onAdLoaded();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                callback.onAdFailedToLoad(error.getMessage());
            }

            @Override
            public void onAdDisplayed(com.applovin.mediation.MaxAd ad) {
            }

            // Nothing reloads after hiding, so createRewarded must run again before the next show.
            @Override
            public void onAdHidden(com.applovin.mediation.MaxAd ad) {
            }
        });
        rewardedAd.loadAd();
    }

    public boolean is_rewarded_video_loaded() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    public void show_rewarded_ad() {
        if (is_rewarded_video_loaded()) {
            rewardedAd.showAd();
        }
    }

    public void onMainDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (nativeView != null) {
            nativeView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    private MaxAdView loadAdView(String unitIdKey, ViewListener listener) {
        // An unset key gives an empty unit id, passed on as is.
        MaxAdView adView = new MaxAdView(shared.getString(unitIdKey, ""), activity);
        adView.setListener(listener);
        adView.loadAd();
        return adView;
    }

    /**
     * The callbacks that no ad here acts on.
     */
    private static class ViewListener implements MaxAdViewAdListener {
        @Override
        public void onAdLoaded(com.applovin.mediation.MaxAd ad) {
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
        }

        @Override
        public void onAdDisplayed(com.applovin.mediation.MaxAd ad) {
        }

        @Override
        public void onAdHidden(com.applovin.mediation.MaxAd ad) {
        }
    }
}
