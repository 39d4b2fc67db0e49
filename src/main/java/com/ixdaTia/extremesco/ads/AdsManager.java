package com.ixdaTia.extremesco.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ProgressBar;

import com.ixdaTia.extremesco.utils.Shared;

/**
 * Shows a loading dialog while the interstitial of the stored ModeAdsInterstitial gets ready, for
 * at most the given seconds, then hands processData whether to show it. The offer modes always get
 * true: their screens move on only from onInterstitialClosed.
 */
public class AdsManager {

    private static final long CHECK_INTERVAL = 500;

    private final Activity activity;
    private final int maxSeconds;
    private final AdmobAd admobAd;
    private final MaxAd maxAd;
    private final OffersSdk offersSdk;
    private final Shared shared;
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Dialog dialogLoading;
    private long deadline;

    public interface Callback {
        void processData(Boolean isShow);
    }

    public AdsManager(Activity activity, int maxSeconds, AdmobAd admobAd, MaxAd maxAd, OffersSdk offersSdk, Shared shared, Callback callback) {
        this.activity = activity;
        this.maxSeconds = maxSeconds;
        this.admobAd = admobAd;
        this.maxAd = maxAd;
        this.offersSdk = offersSdk;
        this.shared = shared;
        this.callback = callback;
    }

    public void execute() {
        dialogLoading = new Dialog(activity);
        dialogLoading.setCancelable(false);
        dialogLoading.setContentView(new ProgressBar(activity));
        dialogLoading.show();
        deadline = SystemClock.uptimeMillis() + maxSeconds * 1000L;
        handler.postDelayed(this::check, CHECK_INTERVAL);
    }

    private void check() {
        String mode = shared.getString("ModeAdsInterstitial", "");
        boolean isOffer = mode.equals("cpa") || mode.equals("cpabuild") || mode.equals("ogads") || mode.equals("local_offer");
        boolean isLoaded;
        if (mode.equals("admob")) {
            isLoaded = admobAd.is_interstitial_loaded();
        } else if (mode.equals("max")) {
            isLoaded = maxAd.is_interstitial_loaded();
        } else {
            isLoaded = isOffer && offersSdk.isInterstitialLoaded();
        }
        // An unknown or empty mode has no ad to wait for.
        boolean hasAd = isOffer || mode.equals("admob") || mode.equals("max");
        if (hasAd && !isLoaded && SystemClock.uptimeMillis() < deadline) {
            handler.postDelayed(this::check, CHECK_INTERVAL);
            return;
        }
        dialogLoading.dismiss();
        callback.processData(isOffer || isLoaded);
    }
}
