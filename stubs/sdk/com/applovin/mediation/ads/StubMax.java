// Stand-in for the AppLovin MAX SDK, which the registry does not serve: only the members the app calls.
// Every load answers on the main looper: it fails for an empty ad unit id and succeeds otherwise;
// a show reports the ad displayed, then hidden.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

final class StubMax {
    private StubMax() {
    }

    static void load(String adUnitId, MaxAdListener listener, Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, () -> "Invalid ad unit id");
            } else {
                onLoaded.run();
                listener.onAdLoaded(ad(adUnitId));
            }
        });
    }

    static void show(String adUnitId, MaxAdListener listener, Runnable whileDisplayed) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.onAdDisplayed(ad(adUnitId)));
        handler.post(whileDisplayed);
        handler.post(() -> listener.onAdHidden(ad(adUnitId)));
    }

    static MaxAd ad(String adUnitId) {
        return () -> adUnitId;
    }
}
