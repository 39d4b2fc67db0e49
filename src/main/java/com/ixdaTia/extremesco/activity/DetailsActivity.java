/*
 * Shows one article, made of an image, a title and text from intent extras, with rate and share
 * buttons and an ad slot. The ad provider comes from stored mode strings: "ModeAdsBanner" picks
 * the banner or native provider, and "ModeAdsInterstitial" picks the interstitial provider.
 * Leaving by toolbar back or system back runs AdsManager, and its callback decides whether to
 * finish at once and whether to show an interstitial. For offer-type interstitials, the ad's close
 * callback finishes the screen instead. The home button goes straight to FirstActivity, and
 * lifecycle events are forwarded to the ad objects.
 */
package com.ixdaTia.extremesco.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.safedk.android.utils.Logger;
import com.ixdaTia.extremesco.R;
import com.ixdaTia.extremesco.ads.AdmobAd;
import com.ixdaTia.extremesco.ads.AdsManager;
import com.ixdaTia.extremesco.ads.MaxAd;
import com.ixdaTia.extremesco.ads.OffersSdk;
import com.ixdaTia.extremesco.utils.Shared;
import com.ixdaTia.extremesco.utils.Utils;

public class DetailsActivity extends AppCompatActivity  {

    private static final String TAG = "DetailsActivity";
    ImageView mImageTop;
    TextView mTitle,mWritten;
    LinearLayout btnRate,btnShare;
    FrameLayout frameLayout;
    /**
     * Recreated on every back request in dialogLoading.
     */
    AdsManager adsManager;
    AdmobAd admobAd;
    MaxAd maxAd;
    OffersSdk offersSdk;
    Shared shared;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Init Variables
        mImageTop = findViewById(R.id.image_top);
        mTitle = findViewById(R.id.text_title);
        mWritten = findViewById(R.id.text_article);
        btnRate = findViewById(R.id.btn_rate);
        btnShare = findViewById(R.id.btn_share);
        frameLayout = findViewById(R.id.layoutAd);

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Call Rate
                Utils.Rate_App(DetailsActivity.this);
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call Share
                Utils.share_app(DetailsActivity.this);
            }
        });
        // Must exist before MaxAd, which receives it, and before the ad setup reads the mode
        // strings.
        shared = new Shared(this);
        // Init AD
        offersSdk = new OffersSdk(this);
        admobAd = new AdmobAd(this);
        maxAd =new MaxAd(this,shared);

        setToolbar();
        // Without extras the views keep their layout defaults. With extras, Glide shows the
        // placeholder until the image loads.
        Bundle b = getIntent().getExtras();
        if(b != null) {
            Glide.with(this).load(b.getString("image_url")).placeholder(R.drawable.progress_animation).centerInside().into(mImageTop);
            mTitle.setText(b.getString("text_title"));
            mWritten.setText(b.getString("text_article"));
        }
        // Creation comes before display; both read the same stored banner mode.
        createBannerAd();
        showBannerAd(true);
        createInterAd();


    }

    private void setToolbar() {
        RelativeLayout btnBack = findViewById(R.id.btn_back);
        RelativeLayout btnHome = findViewById(R.id.btn_home);
        TextView toolbarTextLeft=findViewById(R.id.text_name);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLoading();
            }
        });
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so system back never closes the screen directly; it always goes
        // through the ad flow in dialogLoading.
        dialogLoading();
    }

    /**
     * Closes only this screen and returns to whatever is below it.
     */
    private void back() {
        finish();
    }
    /**
     * Opens FirstActivity and finishes this screen, with no ad step.
     */
    private void home() {
        Intent intent=new Intent(DetailsActivity.this, FirstActivity.class);
        safedk_DetailsActivity_startActivity(this, intent);
        finish();
    }

    /**
     * Maps the banner mode to a provider. The offer modes map to native ids "cpa"→1, "cpabuild"→2,
     * "ogads"→3 and "local_offer"→4, the same ids createInterAd uses. An empty or unknown mode
     * loads nothing, so the frame stays empty.
     */
    private void createBannerAd() {
        String isModeAds=shared.getString("ModeAdsBanner","");
        if(isModeAds.equals("admob")){
            admobAd.createBanner(new AdmobAd.BannerAdCallback() {
                @Override
                public void onBannerAdLoaded(View adView) {
                    // Clearing first makes a repeated load replace the old ad view instead of
                    // stacking a second one.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
                @Override
                public void onBannerAdFailedToLoad(String error) {
                }
            });
        }else if(isModeAds.equals("max")){
            maxAd.createBanner(new MaxAd.BannerAdCallback() {
                @Override
                public void onBannerAdLoaded(View adView) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
                @Override
                public void onBannerAdFailedToLoad(String error) {
                }
            });
        }else if(isModeAds.equals("cpa")){
            offersSdk.createNative(1, "DetailsActivity", new OffersSdk.NativeAdCallback() {
                @Override
                public void onNativeLoaded(View adView) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
                @Override
                public void onNativeClicked() {
                }
                @Override
                public void onNativeFailedToLoad(String error) {
                }
            });

        }else if(isModeAds.equals("cpabuild")){
        offersSdk.createNative(2, "DetailsActivity", new OffersSdk.NativeAdCallback() {
            @Override
            public void onNativeLoaded(View adView) {

                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }

            @Override
            public void onNativeClicked() {

            }

            @Override
            public void onNativeFailedToLoad(String error) {

            }
        });
    }else if(isModeAds.equals("ogads")){
            offersSdk.createNative(3, "DetailsActivity", new OffersSdk.NativeAdCallback() {
                @Override
                public void onNativeLoaded(View adView) {
                    Log.e(TAG,"onNativeLoaded 3: "+isModeAds);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);

                }

                @Override
                public void onNativeClicked() {

                }

                @Override
                public void onNativeFailedToLoad(String error) {

                }
            });
        }
        else if(isModeAds.equals("local_offer")){
            offersSdk.createNative(4, "DetailsActivity", new OffersSdk.NativeAdCallback() {
                @Override
                public void onNativeLoaded(View adView) {

                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);

                }

                @Override
                public void onNativeClicked() {

                }

                @Override
                public void onNativeFailedToLoad(String error) {

                }
            });
        }


    }
    /**
     * Uses the same mode key as createBannerAd. An unknown mode shows nothing, and the flag is
     * passed on unchanged.
     */
    private void showBannerAd(boolean intentState) {
        String isModeAds=shared.getString("ModeAdsBanner","");
        if(isModeAds.equals("admob")){
            admobAd.show_banner_ad(intentState);
        }else if(isModeAds.equals("max")){
            maxAd.show_banner_ad(intentState);
        }else if(isModeAds.equals("cpa")){
            offersSdk.showNativeAd(intentState);
        }else if(isModeAds.equals("cpabuild")){
            offersSdk.showNativeAd(intentState);
        }else if(isModeAds.equals("ogads")){
            offersSdk.showNativeAd(intentState);
        }else if(isModeAds.equals("local_offer")){
            offersSdk.showNativeAd(intentState);
        }
    }
    /**
     * admob and max are created without a callback, so closing their interstitial does not finish
     * this screen. Each offer mode finishes the screen in onInterstitialClosed.
     */
    private void createInterAd() {
        String isModeAds=shared.getString("ModeAdsInterstitial","");
        if(isModeAds.equals("admob")){
            admobAd.createInterstitial();
        }else if(isModeAds.equals("max")){
            maxAd.createInterstitial();
        }else if(isModeAds.equals("cpa")){
            offersSdk.createInterstitial(1, "DetailsActivity", new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialFailedToLoad(String error) {

                }

                @Override
                public void onInterstitialOpen() {

                }

                @Override
                public void onInterstitialClosed() {
                    // Closing the offer interstitial is what takes the user back.
                    back();
                }

                @Override
                public void onInterstitialClicked() {

                }
            });
        }else if(isModeAds.equals("cpabuild")){
            offersSdk.createInterstitial(2, "DetailsActivity", new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialFailedToLoad(String error) {

                }

                @Override
                public void onInterstitialOpen() {

                }

                @Override
                public void onInterstitialClosed() {
                    back();
                }

                @Override
                public void onInterstitialClicked() {

                }
            });
        }else if(isModeAds.equals("ogads")){
            offersSdk.createInterstitial(3, "DetailsActivity", new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialFailedToLoad(String error) {

                }

                @Override
                public void onInterstitialOpen() {

                }

                @Override
                public void onInterstitialClosed() {
                    back();
                }

                @Override
                public void onInterstitialClicked() {

                }
            });
        }else if(isModeAds.equals("local_offer")){

            offersSdk.createInterstitial(4, "DetailsActivity", new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialFailedToLoad(String error) {

                }

                @Override
                public void onInterstitialOpen() {

                }

                @Override
                public void onInterstitialClosed() {
                    back();
                }

                @Override
                public void onInterstitialClicked() {

                }
            });
        }
    }
    /**
     * Must follow createInterAd for the same mode, because it only shows what was created there.
     */
    private void showInterAd() {
        String isModeAds=shared.getString("ModeAdsInterstitial","");
        if(isModeAds.equals("admob")){
            admobAd.show_interstitial_ad();
        }else if(isModeAds.equals("max")){
            maxAd.show_interstitial_ad();
        }else if(isModeAds.equals("cpa")){
            offersSdk.showInterstitialAd();
        }else if(isModeAds.equals("cpabuild")){
            offersSdk.showInterstitialAd();
        }else if(isModeAds.equals("ogads")){
            offersSdk.showInterstitialAd();
        }else if(isModeAds.equals("local_offer")){
            offersSdk.showInterstitialAd();
        }
    }
    /**
     * For any mode other than the four offer modes, including an empty mode, the screen is
     * finished first and then the interstitial is shown if response is true. For offer modes
     * nothing finishes here, so with response false the screen stays open.
     */
    private void dialogLoading() {
        adsManager =new AdsManager(this, 5, admobAd, maxAd, offersSdk, shared, new AdsManager.Callback() {
            @Override
            public void processData(Boolean response) {
                String isModeAds=shared.getString("ModeAdsInterstitial","");
                // Offer interstitials close the screen from their own close callback
                if(!(isModeAds.equals("cpa") || isModeAds.equals("cpabuild") || isModeAds.equals("ogads") || isModeAds.equals("local_offer"))){
                    Log.e(TAG,"processData"+isModeAds);
                    back();
                }

                if(response){
                    showInterAd();
                }
            }
        });
        // processData runs only when AdsManager reports back, so nothing here closes the screen
        // until it does.
        adsManager.execute();
    }

    // ----------------------------------Override--------------------------------------
    @Override
    protected void onPause() {
        super.onPause();
        // Only the AdMob object gets pause and resume; MaxAd is notified only on destroy.
        admobAd.onMainPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        admobAd.onMainResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        admobAd.onMainDestroy();
        maxAd.onMainDestroy();
    }

    /**
     * Same pattern as in AppsActivity: logs the call, returns on a null intent, and otherwise
     * starts the activity.
     */
    public static void safedk_DetailsActivity_startActivity(DetailsActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ixdaTia/extremesco/activity/DetailsActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
