/*
 * Wraps the Google Mobile Ads banner, interstitial, rewarded and native formats for one Activity,
 * reading each unit id from Shared under its own key, with an empty id when the key is unset.
 * Loads are asynchronous: results reach the caller's callbacks, and loaded interstitial and
 * rewarded ads wait in fields that the is_..._loaded checks read. Each show method takes the
 * stored ad out of its field before showing it, so one load serves one showing, and only the
 * interstitial reloads itself. Banner and native views are handed to the caller to place, and the
 * show and onMain methods act on the latest ones created.
 */
package com.ixdaTia.extremesco.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ixdaTia.extremesco.R;
import com.ixdaTia.extremesco.utils.Shared;

/**
 * Banner, interstitial, rewarded and native ads of Google Mobile Ads, with the unit ids of the
 * stored config.
 */
public class AdmobAd {

    private final Activity activity;
    private final Shared shared;

    private AdView adView;
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    private NativeAdView nativeAdView;

    public interface BannerAdCallback {
        void onBannerAdLoaded(View adView);

        void onBannerAdFailedToLoad(String error);
    }

    public interface NativeAdCallback {
        void onNativeAdLoaded(NativeAdView nativeAd);

        void onNativeAdFailedToLoad(String error);
    }

    public interface Callback {
        void onRewarded(Boolean isReward);

        void onAdLoaded();

        void onAdFailedToLoad();
    }

    public AdmobAd(Activity activity) {
        this.activity = activity;
        shared = new Shared(activity);
    }

    public void createBanner(BannerAdCallback callback) {
        // Each call makes a new view and replaces the field, so show_banner_ad and the lifecycle
        // methods reach only the newest banner.
        adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(shared.getString("AdmobBannerUnitId", ""));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The view is not attached to any parent here; the caller adds it to its layout.
                callback.onBannerAdLoaded(adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                callback.onBannerAdFailedToLoad(loadAdError.getMessage());
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void show_banner_ad(boolean isShow) {
        if (adView != null) {
            adView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads the next interstitial each time one is dismissed.
     */
    public void createInterstitial() {
        InterstitialAd.load(activity, shared.getString("AdmobInterstitialUnitId", ""), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Reached again after each dismissal, because the callback set below starts a new
                // load.
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        createInterstitial();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Keeps is_interstitial_loaded false until a later load succeeds; no retry follows
                // a failure.
                interstitialAd = null;
            }
        });
    }

    public boolean is_interstitial_loaded() {
        return interstitialAd != null;
    }

    public void show_interstitial_ad() {
        if (interstitialAd != null) {
            // Clearing the field before showing means a second call cannot show the same ad, and
            // is_interstitial_loaded reads false until the load started on dismissal has finished.
            InterstitialAd ad = interstitialAd;
            interstitialAd = null;
            ad.show(activity);
        }
    }

    public void createRewarded(Callback callback) {
        // The callback given here hears only load results; the reward goes to the one given to
        // show_rewarded_video.
        RewardedAd.load(activity, shared.getString("AdmobRewardedUnitId", ""), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                callback.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
                callback.onAdFailedToLoad();
            }
        });
    }

    public boolean is_rewarded_video_loaded() {
        return rewardedAd != null;
    }

    /**
     * A rewarded ad is shown once; the reward reaches the callback given here.
     */
    public void show_rewarded_video(Callback callback) {
        if (rewardedAd != null) {
            RewardedAd ad = rewardedAd;
            // Nothing reloads a rewarded ad, so createRewarded must run again before the next
            // showing.
            rewardedAd = null;
            ad.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Always true; the reward's type and amount are not passed on.
                    callback.onRewarded(true);
                }
            });
        }
    }

    public void createNative(NativeAdCallback callback) {
        AdLoader adLoader = new AdLoader.Builder(activity, shared.getString("AdmobNativeUnitId", ""))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Inflated without a parent and cast to NativeAdView, so
                        // layout_native_admob must have one as its root; each loaded ad replaces
                        // nativeAdView.
                        nativeAdView = (NativeAdView) LayoutInflater.from(activity).inflate(R.layout.layout_native_admob, null);
                        populateNativeAdView(nativeAd, nativeAdView);
                        callback.onNativeAdLoaded(nativeAdView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        callback.onNativeAdFailedToLoad(loadAdError.getMessage());
                    }
                })
                .build();
        // Asks for a single ad, so onNativeAdLoaded runs at most once per call.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);
    }

    public void show_native_ad(boolean isShow) {
        if (nativeAdView != null) {
            nativeAdView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Puts the ad's headline, body, icon and call to action into layout_native_admob's views.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        ImageView icon = adView.findViewById(R.id.ad_icon);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        icon.setImageDrawable(nativeAd.getIcon().getDrawable());
        callToAction.setText(nativeAd.getCallToAction());
        // The asset views are registered with the NativeAdView first, and setNativeAd hands it the
        // ad last.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setIconView(icon);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(nativeAd);
    }

    /**
     * The lifecycle methods reach only the banner, and do nothing when no banner was created.
     */
    public void onMainPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void onMainResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void onMainDestroy() {
        if (adView != null) {
            adView.destroy();
        }
    }
}
