/*
 * Builds a native view and a full-screen dialog from offers fetched through GetOffers, with the
 * same load-then-show shape as the ad wrappers. loadOffers starts a new GetOffers with an empty
 * list for each load, so offers from earlier loads never carry over. pickOffer then draws one
 * offer, and bindOffer fills the offer layout through UnifiedOffersSdkNativeAdViewHolder. The
 * callback given to createInterstitial is kept and later drives showInterstitialAd, so
 * createInterstitial has to come first.
 */
package com.ixdaTia.extremesco.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixdaTia.extremesco.R;
import com.ixdaTia.extremesco.holders.UnifiedOffersSdkNativeAdViewHolder;
import com.ixdaTia.extremesco.model.Apps;
import com.ixdaTia.extremesco.utils.Shared;

import java.util.ArrayList;
import java.util.Random;

/**
 * Native and interstitial ads made of offers. The mode picks the feed: 1 all offers, 2 CPA Build,
 * 3 OGAds, 4 local; each ad shows one offer of it, drawn at random, and a tap opens its link.
 */
public class OffersSdk {

    private final Activity activity;
    private final Shared shared;

    private View nativeView;
    /**
     * Starts true and remembers the last showNativeAd request, applied when a later load inflates
     * the view.
     */
    private boolean isNativeShown = true;

    private Apps interstitialOffer;
    private InterstitialAdCallback interstitialAdCallback;

    public interface NativeAdCallback {
        void onNativeLoaded(View view);

        void onNativeClicked();

        void onNativeFailedToLoad(String error);
    }

    public interface InterstitialAdCallback {
        void onInterstitialLoaded();

        void onInterstitialFailedToLoad(String error);

        void onInterstitialOpen();

        void onInterstitialClicked();

        void onInterstitialClosed();
    }

    public OffersSdk(Activity activity) {
        this.activity = activity;
        shared = new Shared(activity);
    }

    public void createNative(int mode, String tag, NativeAdCallback callback) {
        loadOffers(mode, "NativeAd:", tag, new GetOffers.Callback() {
            @Override
            public void onOffersLoaded(ArrayList<Apps> apps) {
                // Each load inflates a new view and replaces nativeView, so showNativeAd reaches
                // only the newest one.
                nativeView = LayoutInflater.from(activity).inflate(R.layout.layout_native_offers, null);
                bindOffer(nativeView, pickOffer(apps), new Runnable() {
                    @Override
                    public void run() {
                        callback.onNativeClicked();
                    }
                });
                nativeView.setVisibility(isNativeShown ? View.VISIBLE : View.GONE);
                callback.onNativeLoaded(nativeView);
            }

            @Override
            public void onOffersFailedToLoad(VolleyError error) {
                // The VolleyError is turned into its text form for the String callback.
                callback.onNativeFailedToLoad(String.valueOf(error));
            }
        });
    }

    /**
     * Kept for a native ad that is still loading, which then shows or hides as asked.
     */
    public void showNativeAd(boolean isShow) {
        isNativeShown = isShow;
        if (nativeView != null) {
            nativeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void createInterstitial(int mode, String tag, InterstitialAdCallback callback) {
        interstitialAdCallback = callback;
        loadOffers(mode, "InterstitialAd:", tag, new GetOffers.Callback() {
            @Override
            public void onOffersLoaded(ArrayList<Apps> apps) {
                // The offer stays after showing, so isInterstitialLoaded remains true and later
                // shows repeat it until another load picks again.
                interstitialOffer = pickOffer(apps);
                callback.onInterstitialLoaded();
            }

            @Override
            public void onOffersFailedToLoad(VolleyError error) {
                callback.onInterstitialFailedToLoad(String.valueOf(error));
            }
        });
    }

    public boolean isInterstitialLoaded() {
        return interstitialOffer != null;
    }

    /**
     * Shows the offer full screen. The screens move on from onInterstitialClosed, so with no offer
     * loaded it is called at once.
     */
    public void showInterstitialAd() {
        if (interstitialOffer == null) {
            interstitialAdCallback.onInterstitialClosed();
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_offer_interstitial);
        // The decor view holds the dialog's content, so the holder finds the views of
        // dialog_offer_interstitial there.
        bindOffer(dialog.getWindow().getDecorView(), interstitialOffer, new Runnable() {
            @Override
            public void run() {
                interstitialAdCallback.onInterstitialClicked();
            }
        });
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Back and the close button both end here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                interstitialAdCallback.onInterstitialClosed();
            }
        });
        dialog.show();
        // Runs right after show, while the dialog is up.
        interstitialAdCallback.onInterstitialOpen();
    }

    private void loadOffers(int mode, String section, String tag, GetOffers.Callback callback) {
        // A fresh, empty list per load, so the reported offers are only this load's.
        GetOffers getOffers = new GetOffers(activity, new ArrayList<>(), shared);
        // Any mode other than 1 to 4 starts no request, so the callback is never called.
        if (mode == 1) {
            getOffers.getAllOffers(section, tag, callback);
        } else if (mode == 2) {
            getOffers.getOffersCpaBuild("all", section, tag, callback);
        } else if (mode == 3) {
            getOffers.getOffersOgAds("all", section, tag, callback);
        } else if (mode == 4) {
            getOffers.getOffersLocal(callback);
        }
    }

    private Apps pickOffer(ArrayList<Apps> apps) {
        // GetOffers never reports an empty list, so nextInt always gets a bound of at least 1.
        return apps.get(new Random().nextInt(apps.size()));
    }

    private void bindOffer(View view, Apps offer, Runnable onClicked) {
        UnifiedOffersSdkNativeAdViewHolder holder = new UnifiedOffersSdkNativeAdViewHolder(view);
        holder.offerTitle.setText(offer.getAppName());
        Glide.with(activity).load(offer.getAppIcon()).placeholder(R.drawable.progress_animation).into(holder.offerImage);
        holder.offerAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click callback runs even when no page opens, and the interstitial dialog
                // stays open after a click.
                openWebPage(offer.getAppAction());
                onClicked.run();
            }
        });
    }

    private void openWebPage(String url) {
        try {
            // An invalid link is skipped silently, without the toast.
            if (URLUtil.isValidUrl(url)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }
}
