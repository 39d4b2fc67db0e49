/*
 * Runs the home screen. It reads the ad modes stored in Shared, fills a horizontal list of app
 * offers, places a native ad in the ad frame and prepares an interstitial. When the start button
 * is pressed, it opens MainActivity. Every ad step switches on the same mode strings, and the
 * offer modes map to OffersSdk type numbers 1 to 4 in the order cpa, cpabuild, ogads, local_offer.
 * createInterAd must run before dialogLoading, because in offer modes the move to MainActivity
 * happens only in the close callback registered there. On creation it also shows either an update
 * dialog or a rating prompt.
 */
package com.ixdaTia.extremesco.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixdaTia.extremesco.R;
import com.ixdaTia.extremesco.adapter.AppsAdapter;
import com.ixdaTia.extremesco.ads.AdmobAd;
import com.ixdaTia.extremesco.ads.AdsManager;
import com.ixdaTia.extremesco.ads.GetOffers;
import com.ixdaTia.extremesco.ads.MaxAd;
import com.ixdaTia.extremesco.ads.OffersSdk;
import com.ixdaTia.extremesco.model.Apps;
import com.ixdaTia.extremesco.utils.Shared;
import com.ixdaTia.extremesco.utils.Utils;

import java.util.ArrayList;

/**
 * Acts as the offer list adapter's click listener, so taps arrive in onItemClick together with the
 * adapter's own list.
 */
public class FirstActivity extends AppCompatActivity implements AppsAdapter.OnItemClickListener {

    private static final String TAG = "FirstActivity";

    RelativeLayout btnStart;
    LinearLayout btnRate,btnShare,btnPrivacy;

    FrameLayout frameLayout;
    Shared shared;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Starts as an empty list so GetOffers gets a non-null reference, then is replaced wholesale
     * by the list delivered when offers load.
     */
    private ArrayList<Apps> mApps;
    private AppsAdapter mAdapter;

    AdsManager adsManager;

    MaxAd maxAd;
    AdmobAd admobAd;
    /**
     * One instance serves all four offer modes, and the same object that creates an ad is later
     * asked to show it.
     */
    OffersSdk offersSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        //Hooks
        btnStart = findViewById(R.id.btn_start);
        mRecyclerView = findViewById(R.id.recycler_apps);
        btnRate = findViewById(R.id.btn_rate);
        btnShare = findViewById(R.id.btn_share);
        btnPrivacy = findViewById(R.id.btn_privacy);
        frameLayout = findViewById(R.id.layoutAd);

        shared = new Shared(this);
        offersSdk = new OffersSdk(this);
        admobAd = new AdmobAd(this);
        maxAd = new MaxAd(this,shared);
        mApps = new ArrayList<>();

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLoading();
            }
        });

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.Rate_App(FirstActivity.this);
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.share_app(FirstActivity.this);
            }
        });

        btnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity(new Intent(FirstActivity.this,PrivacyActivity.class));
            }
        });

        // Order matters here: the native ad is requested before showNativeAd runs, and the
        // interstitial is created before the start button can reach showInterAd. This is because
        // the offer-mode close callbacks that call start() are registered in createInterAd.
        loadOffers();

        createNativeAd();
        showNativeAd(true);

        createInterAd();

        // Runs last, so the update or rating dialog opens over a screen whose ad and offer
        // requests have already been started.
        checkUpdate();
    }

    //Open Next Activity
    private void start(){
        startActivity(new Intent(FirstActivity.this, MainActivity.class));
    }

    //CPA OFFERS
    private void loadOffers(){
        // GetOffers receives the initial empty list and the Shared store; the section and tag
        // strings are passed to getAppInstallOffers as they are.
        GetOffers getOffers = new GetOffers(this, mApps, shared);
        String section = "AppInRecycleView:";
        String tag = "FirstActivity";
        getOffers.getAppInstallOffers(section, tag, new GetOffers.Callback() {
            @Override
            public void onOffersLoaded(ArrayList<Apps> getApps) {
                // The delivered list replaces mApps before buildRecycleView runs, so the adapter
                // is built on the loaded list rather than the empty one.
                mApps = getApps;
                buildRecycleView();
            }

            @Override
            public void onOffersFailedToLoad(VolleyError error) {
                // On failure no adapter is ever attached, so the offer list stays empty for this
                // screen.
                Log.e(TAG, "onOffersFailedToLoad: " + error);
            }
        });
    }

    //Recycle Home CPA
    private void buildRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(this, 1);
        // This horizontal LinearLayoutManager is the one installed on the recycler, so offers
        // scroll sideways in list order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new AppsAdapter(this, mApps, false);
        mRecyclerView.setAdapter(mAdapter);
        // Registering this activity routes taps on list items to onItemClick.
        mAdapter.setOnItemClickListener(this);
        mAdapter.notifyDataSetChanged();
    }

    //Action Recycle CPA
    @Override
    public void onItemClick(int position, ArrayList<Apps> appsArrayList) {
        // The lookup uses the list passed in with the position, not mApps, so it matches what the
        // adapter displays.
        String url = appsArrayList.get(position).getAppAction();
        // Items whose action string is empty do nothing when tapped.
        if (!url.isEmpty()) {
            openWebPage(url);
        }
    }

    private void openWebPage(String url) {
        try {
            // Only strings URLUtil accepts as URLs are opened. A value with no scheme, such as a
            // plain word, is only logged.
            if (URLUtil.isValidUrl(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else {
                Log.e(TAG, " This is not a valid link");
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(FirstActivity.this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }

    //ADS
    private void createNativeAd() {
        // Reads ModeAdsNative and requests one native ad from the matching provider. Each success
        // callback clears the ad frame before adding the new view, so at most one ad sits in it.
        // Failures are ignored and leave the frame as laid out, and a mode that matches none of
        // the names requests nothing.
        String isModeAds = shared.getString("ModeAdsNative","");
        if (isModeAds.equals("admob")){
            admobAd.createNative(new AdmobAd.NativeAdCallback() {
                @Override
                public void onNativeAdLoaded(NativeAdView nativeAd) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(nativeAd);
                }

                @Override
                public void onNativeAdFailedToLoad(String error) {

                }
            });
        }else if (isModeAds.equals("max")){
            maxAd.createNative(new MaxAd.NativeAdCallback() {
                @Override
                public void onNativeAdLoaded(MaxAdView nativeAd) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(nativeAd);
                }

                @Override
                public void onNativeAdFailedToLoad(String error) {

                }
            });
        }else if (isModeAds.equals("cpa")){
            // The offer modes share this OffersSdk call and differ only in the type number: 1
            // here, 2 for cpabuild, 3 for ogads and 4 for local_offer, with this screen's name as
            // the tag.
            offersSdk.createNative(1, "FirstActivity", new OffersSdk.NativeAdCallback() {
                @Override
                public void onNativeLoaded(View view) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(view);
                }

                @Override
                public void onNativeClicked() {

                }

                @Override
                public void onNativeFailedToLoad(String error) {

                }
            });
        } else if (isModeAds.equals("cpabuild")) {
            offersSdk.createNative(2, "FirstActivity", new OffersSdk.NativeAdCallback() {
                @Override
                public void onNativeLoaded(View view) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(view);
                }

                @Override
                public void onNativeClicked() {

                }

                @Override
                public void onNativeFailedToLoad(String error) {

                }
            });
        } else if (isModeAds.equals("ogads")) {
            offersSdk.createNative(3, "FirstActivity", new OffersSdk.NativeAdCallback() {
                @Override
                public void onNativeLoaded(View view) {
                    Log.e(TAG, "onNativeLoaded 3: " + isModeAds);
                    frameLayout.removeAllViews();
                    frameLayout.addView(view);
                }

                @Override
                public void onNativeClicked() {

                }

                @Override
                public void onNativeFailedToLoad(String error) {

                }
            });
        } else if (isModeAds.equals("local_offer")) {
            offersSdk.createNative(4, "FirstActivity", new OffersSdk.NativeAdCallback() {
                @Override
                public void onNativeLoaded(View view) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(view);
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

    private void showNativeAd(boolean showNative) {
        // Uses the same ModeAdsNative value as createNativeAd, so the show flag reaches the
        // provider that was asked to load; all four offer modes go to the same OffersSdk call.
        String isMode = shared.getString("ModeAdsNative","");
        if (isMode.equals("admob")){
            admobAd.show_native_ad(showNative);
        }else if (isMode.equals("max")){
            maxAd.show_native_ad(showNative);
        }else if (isMode.equals("cpa")){
            offersSdk.showNativeAd(showNative);
        } else if (isMode.equals("cpabuild")) {
            offersSdk.showNativeAd(showNative);
        } else if (isMode.equals("ogads")) {
            offersSdk.showNativeAd(showNative);
        } else if (isMode.equals("local_offer")) {
            offersSdk.showNativeAd(showNative);
        }
    }

    private void createInterAd() {
        // For admob and max the interstitial is only created here, and nothing in this class
        // reacts to it closing. Each offer mode instead registers a callback whose close handler
        // calls start().
        String isModeAds = shared.getString("ModeAdsInterstitial","");
        if (isModeAds.equals("admob")) {
            admobAd.createInterstitial();
        } else if (isModeAds.equals("max")) {
            maxAd.createInterstitial();
        } else if (isModeAds.equals("cpa")) {
            offersSdk.createInterstitial(1, "FirstActivity", new OffersSdk.InterstitialAdCallback() {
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
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    // In offer modes, closing the interstitial is the only path to MainActivity,
                    // because processData skips start() for them.
                    start();
                }
            });
        } else if (isModeAds.equals("cpabuild")) {
            offersSdk.createInterstitial(2, "FirstActivity", new OffersSdk.InterstitialAdCallback() {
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
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    start();
                }
            });
        } else if (isModeAds.equals("ogads")) {
            offersSdk.createInterstitial(3, "FirstActivity", new OffersSdk.InterstitialAdCallback() {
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
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    start();
                }
            });
        } else if (isModeAds.equals("local_offer")) {
            offersSdk.createInterstitial(4, "FirstActivity", new OffersSdk.InterstitialAdCallback() {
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
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    start();
                }
            });
        }
    }

    private void showInterAd(){
        // Reads ModeAdsInterstitial again at show time, so it targets the provider prepared in
        // createInterAd as long as the setting has not changed in between.
        String isMode = shared.getString("ModeAdsInterstitial","");
        if (isMode.equals("admob")){
            admobAd.show_interstitial_ad();
        }else if (isMode.equals("max")){
            maxAd.show_interstitial_ad();
        }else if (isMode.equals("cpa")){
            offersSdk.showInterstitialAd();
        }else if (isMode.equals("cpabuild")){
            offersSdk.showInterstitialAd();
        }else if (isMode.equals("ogads")){
            offersSdk.showInterstitialAd();
        }else if (isMode.equals("local_offer")){
            offersSdk.showInterstitialAd();
        }
    }

    private void dialogLoading(){
        // A new AdsManager is built on every start tap with all three ad wrappers and Shared; the
        // flag passed to its callback decides whether an interstitial is shown.
        adsManager = new AdsManager(FirstActivity.this, 5, admobAd, maxAd, offersSdk, shared, new AdsManager.Callback() {
            @Override
            public void processData(Boolean isShow) {
                String showType = shared.getString("ModeAdsInterstitial","");
                // Offer interstitials open the next screen themselves when closed
                if (showType.equals("cpa") || showType.equals("cpabuild") || showType.equals("ogads") || showType.equals("local_offer")){

                }else {
                    Log.e(TAG, "processData" + showType);
                    // For admob, max or any unmatched mode, start() runs before showInterAd, so
                    // the next screen is requested whether or not an ad is shown.
                    start();
                }
                // When AdsManager reports false, no interstitial is shown at all.
                if (isShow) {
                    showInterAd();
                }
            }
        });
        adsManager.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded only to AdmobAd; MaxAd receives only the destroy call
        // below.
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
        // Both ad wrappers are told on destroy, while OffersSdk gets no lifecycle calls from this
        // screen.
        admobAd.onMainDestroy();
        maxAd.onMainDestroy();
    }

    private void checkUpdate() {
        // When UpdateState is true, the update dialog is shown and the rating check is skipped for
        // this launch; when it is false or unset, control falls through to checkRating.
        if (shared.getBoolean("UpdateState",false)){
            Utils.showDialogUpdate(FirstActivity.this);
        }else {
            checkRating();
        }
    }

    private void checkRating(){
        // The rating dialog is opened only when Utils.isShowingDialogRating returns false for this
        // activity.
        if (!Utils.isShowingDialogRating(this)){
            Utils.showDialogRating(this);
        }
    }

}
