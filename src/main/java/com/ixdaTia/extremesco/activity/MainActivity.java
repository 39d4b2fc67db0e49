/*
 * Shows a scrolling list of tip articles fetched as JSON, with native ads or offers mixed in, and
 * keeps locked articles behind a rewarded video. Remote setting strings read from Shared choose
 * which adapter, interstitial and rewarded ad are used. onCreate builds the adapter for the
 * "ModeAdsNative" value and then calls loadJSON. The response fills mArticle, marks saved unlocks
 * free, sets AD_COUNT, starts ad loading and gives the articles to the adapter. A row click goes
 * to onPostClick, which opens free articles through AdsManager and DetailsActivity and shows an
 * unlock dialog for the rest; a granted reward saves the article id, marks it free and refreshes
 * the list.
 */
package com.ixdaTia.extremesco.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.ixdaTia.extremesco.R;
import com.ixdaTia.extremesco.adapter.MainAdapterAdmob;
import com.ixdaTia.extremesco.adapter.MainAdapterOffersSdk;
import com.ixdaTia.extremesco.ads.AdmobAd;
import com.ixdaTia.extremesco.ads.AdsManager;
import com.ixdaTia.extremesco.ads.GetOffers;
import com.ixdaTia.extremesco.ads.MaxAd;
import com.ixdaTia.extremesco.ads.OffersSdk;
import com.ixdaTia.extremesco.model.Apps;
import com.ixdaTia.extremesco.model.Article;
import com.ixdaTia.extremesco.utils.PrefIsShow;
import com.ixdaTia.extremesco.utils.Shared;
import com.ixdaTia.extremesco.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    /**
     * Articles parsed from the feed. Each Article's id is its index in the feed array, and that
     * index is what setRewaed saves and what onResponse uses to find saved unlocks again.
     */
    private ArrayList<Article> mArticle;
    private RecyclerView mRecyclerView;
    /**
     * A new Volley queue is made on each onlineLoadJSON call, so every fetch or retry gets its own
     * queue.
     */
    private RequestQueue mRequestQueue;
    /**
     * Lottie loading animation, played when a fetch starts and stopped and hidden on success, JSON
     * error, network error or no connection.
     */
    LottieAnimationView progressBarLoading;
    /**
     * Shown by loadJSON when there is no connection and hidden again on the next connected
     * attempt.
     */
    RelativeLayout relativeLayoutNoWifi;
    TextView btnTryAgain;
    /**
     * Holder for the banner view, which createBannerAd swaps in; only the "max" native mode
     * creates a banner.
     */
    FrameLayout frameLayout;
    /**
     * Ad helper used for "admob" interstitials and rewarded ads; onPause, onResume and onDestroy
     * pass the lifecycle on to it.
     */
    AdmobAd admobAd;
    /**
     * Ad helper used for "max" banners, interstitials and rewarded ads; it also gets Shared, and
     * onDestroy passes that event on to it.
     */
    MaxAd maxAd;
    /**
     * Interstitial source for the "cpa", "cpabuild", "ogads" and "local_offer" modes; its close
     * callback opens the detail screen.
     */
    OffersSdk offersSdk;
    /**
     * One Dialog reused for every unlock prompt; showDialogVideo sets its content again each time,
     * and setRewaedLoaded uses isShowing to tell whether the prompt is up.
     */
    Dialog dialogVideoAd;
    /**
     * Store of setting strings read by key, such as "ModeAdsNative", "ModeAdsInterstitial",
     * "ModeAdsRewardedVideo" and "AdmobNativeUnitId". Every lookup in this class passes "" as the
     * default, and the mode checks compare against exact lowercase values.
     */
    Shared shared;
    /**
     * Replaced on each createOfferSdkNative call; the offers reach this class only through the
     * callback passed to it.
     */
    GetOffers getOffers;
    /**
     * Made anew for each free-article click in dialogLoading.
     */
    AdsManager adsManager;

    /**
     * Built only for the offer modes and left null otherwise. Every place that uses it checks the
     * same mode string first, so it is never reached when the admob adapter is in use.
     */
    MainAdapterOffersSdk mainAdapterOffersSdk;
    private RecyclerView.LayoutManager mLayoutManager;


    //Admob Native
    AdLoader adLoader;
    /**
     * Counts finished native ad requests, whether they loaded or failed. The ads are merged into
     * the list once this reaches the number requested. It is shared by every load callback in this
     * activity.
     */
    int count = 0;
    /**
     * Number of ad slots, set from the article count once the feed is parsed. It must be set
     * before createAdMobNative or createOfferSdkNative runs, because both take their target from it.
     */
    int AD_COUNT = 0;
    private ArrayList<NativeAd> nativeAd = new ArrayList<>();
    /**
     * Built only when "ModeAdsNative" is "admob"; createAdMobNative and the "admob" branches rely
     * on that.
     */
    private MainAdapterAdmob mainAdapterAdmob;
    //Facebook Native
    NativeAdsManager fbNativeManager;

    //Show Dialog
    Article currentItem;
    /**
     * Looked up again each time the dialog is shown, because setContentView inflates new views;
     * setTextButton enables it once a rewarded ad is ready.
     */
    Button btnUnlockDialog;

    //rec position
    int position;

    /**
     * Lifecycle entry that wires the views, builds the helpers and starts the first fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be found first, since the retry listener and the mode branches below use
        // them right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mRecyclerView = findViewById(R.id.recycler_view);
        relativeLayoutNoWifi = findViewById(R.id.layout_no_wifi);
        btnTryAgain = findViewById(R.id.btn_try_again);
        progressBarLoading = findViewById(R.id.progress_loading);
        frameLayout = findViewById(R.id.layoutAd);

        // Shared must exist before MaxAd is built, because MaxAd takes it, and before any mode
        // string is read.
        shared = new Shared(this);
        admobAd = new AdmobAd(this);
        offersSdk = new OffersSdk(this);
        maxAd = new MaxAd(this, shared);
        mArticle = new ArrayList<>();
        dialogVideoAd = new Dialog(this);

        // Retry reruns the connection check, so tapping it while still offline leaves the
        // no-connection layout visible.
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadJSON();
            }
        });


        // Sets up the toolbar buttons, both of which close this screen.
        setToolbar();

        //check remote setting
        String ModeAdsNativeList = shared.getString("ModeAdsNative", "");
        // The adapter must be built before loadJSON, because the response handler calls setData on
        // the adapter of the same mode. "admob" uses MainAdapterAdmob, and the five offer modes
        // all use MainAdapterOffersSdk. Any other value, including "", builds neither adapter, so
        // the list stays empty even though the feed is still fetched.
        if (ModeAdsNativeList.equals("admob")) {
            buildAdMobRecycleView();
        } else if (ModeAdsNativeList.equals("max")) {
            // Only "max" also loads a banner into layoutAd and asks MaxAd to show it.
            buildOffersSdkRecycleView();
            //show Banner
            createBannerAd();
            showBannerAd(true);
        } else if (ModeAdsNativeList.equals("cpa")) {
            buildOffersSdkRecycleView();
        } else if (ModeAdsNativeList.equals("cpabuild")) {
            buildOffersSdkRecycleView();
        } else if (ModeAdsNativeList.equals("ogads")) {
            buildOffersSdkRecycleView();
        } else if (ModeAdsNativeList.equals("local_offer")) {
            buildOffersSdkRecycleView();
        }


        // Fetches the articles; the ads for the list are requested from the response handler, once
        // the article count is known.
        loadJSON();

        //Inter Ad
        createInterAd();

        String ModeAdsRewardedVideoList = shared.getString("ModeAdsRewardedVideo", "");

        // Only the exact value "0" skips this; createRewardedVideoAd then acts only on "admob" or
        // "max", so other values load nothing.
        if (!ModeAdsRewardedVideoList.equals("0")) {
            //Rewarded Ad
            createRewardedVideoAd();
        }


    }

    /**
     * Requests AD_COUNT native ads, five at most (the loader's limit), in one loadAds call. Each
     * load or failure callback bumps count. The adapter gets the ads and mixes them in on the
     * callback that brings count to the number requested, a load or a failure. If some requests
     * fail, only the ads that did load are handed over.
     */
    public void createAdMobNative() {
        // This list is local, so each call starts empty, and both callbacks below add to it or
        // test it against adCount.
        List<com.google.android.gms.ads.nativead.NativeAd> ads = new ArrayList<>();
        // For example, 23 articles give AD_COUNT 5 and adCount 5, 12 articles give 3, and 40
        // articles give 10 but are capped at 5.
        int adCount = Math.min(AD_COUNT, 5);
        // The native unit id comes from the remote settings, and an absent key gives "".
        adLoader = new AdLoader.Builder(this, shared.getString("AdmobNativeUnitId", ""))
                .forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAds) {
                        count++;
                        ads.add(nativeAds);
                        // For example, with adCount 3, two loads and one failure in any order: the
                        // third callback brings count to 3 and hands over the two ads that loaded.
                        if (count == adCount) {
                            mainAdapterAdmob.setAds(ads);
                            mainAdapterAdmob.mixAdsWithData();
                        }
                        Log.e(TAG, "onNativeAdLoaded size: " + ads.size());
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e(TAG, "onAdFailedToLoad" + loadAdError);
                        count++;
                        if (count == adCount) {
                            mainAdapterAdmob.setAds(ads);
                            mainAdapterAdmob.mixAdsWithData();
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        AdRequest adRequest = new AdRequest.Builder().build();
        // One request asks for adCount ads at once, and each one answers through the listener or
        // the failure callback above.
        adLoader.loadAds(adRequest, adCount);
    }

    //getAllOffers
    public void createOfferSdkNative(int adMode) {
        // adMode picks the offer source: 1 for all offers, 2 for CpaBuild, 3 for OgAds and 4 for
        // local offers. onResponse maps "max" and "cpa" to 1, "cpabuild" to 2, "ogads" to 3 and
        // "local_offer" to 4. The four branches share the same handling, and any other value only
        // creates GetOffers.
        List<Apps> ads = new ArrayList<>();
        ArrayList<Apps> mOffer = new ArrayList<>();
        // mOffer starts empty; the offers arrive through the callback's argument, not through this
        // list.
        getOffers = new GetOffers(this, mOffer, shared);

        if (adMode == 1) {
            //AllOffers
            getOffers.getAllOffers("NativeAd:", "MainActivity", new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> appsArrayList) {

                    ArrayList<Apps> newApps = new ArrayList<>();

                    //sort by payout, highest first
                    Collections.sort(appsArrayList, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps apps, Apps t1) {
                            // The arguments are swapped so larger payouts come first; for example,
                            // payouts 1.5, 3.0 and 2.0 are sorted into 3.0, 2.0, 1.5.
                            return Double.compare(t1.getAppPayout(), apps.getAppPayout());
                        }
                    });

                    //add new offers
                    if (appsArrayList.size() > 7) {
                        // The two loops between them copy the first min(size, 7) offers, so at
                        // most the seven best-paying offers are kept.
                        for (int i = 0; i < 7; i++) {
                            int appId = appsArrayList.get(i).getAppId();
                            String appName = appsArrayList.get(i).getAppName();
                            String appIcon = appsArrayList.get(i).getAppIcon();
                            String appAction = appsArrayList.get(i).getAppAction();
                            boolean appState = appsArrayList.get(i).isAppState();
                            double appPayout = appsArrayList.get(i).getAppPayout();

                            // Each kept offer is copied into a new Apps with every field carried
                            // over and the last constructor argument set to "".
                            newApps.add(new Apps(appId, appName, appIcon, appAction, appState, appPayout, ""));
                        }
                    } else {
                        for (int i = 0; i < appsArrayList.size(); i++) {
                            int appId = appsArrayList.get(i).getAppId();
                            String appName = appsArrayList.get(i).getAppName();
                            String appIcon = appsArrayList.get(i).getAppIcon();
                            String appAction = appsArrayList.get(i).getAppAction();
                            boolean appState = appsArrayList.get(i).isAppState();
                            double appPayout = appsArrayList.get(i).getAppPayout();

                            newApps.add(new Apps(appId, appName, appIcon, appAction, appState, appPayout, ""));
                        }
                    }
                    Log.e(TAG, "json ads all offers size: " + newApps.size());

                    // Draws AD_COUNT offers at random from the kept ones, with replacement, so one
                    // offer can fill several slots. For example, AD_COUNT 3 from seven offers
                    // gives three picks, possibly repeated.
                    for (int i = 0; i < AD_COUNT; i++) {
                        Random myRandom = new Random();
                        Apps apps = newApps.get(myRandom.nextInt(newApps.size()));
                        Log.e(TAG, "json ads all offers newApps: " + apps.getAppName());

                        // count goes up once per pick, so starting from 0 the adapter gets the
                        // whole list on the last pick.
                        count++;
                        ads.add(apps);
                        if (count == AD_COUNT) {
                            mainAdapterOffersSdk.setAds(ads);
                            mainAdapterOffersSdk.mixAdsWithData();
                        }
                    }
                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    // A failed load moves count by one only; when that equals AD_COUNT, the
                    // adapter mixes without a setAds call from this method.
                    count++;
                    if (count == AD_COUNT) {
                        mainAdapterOffersSdk.mixAdsWithData();
                    }
                }
            });

        } else if (adMode == 2) {
            //AllOffersCpaBuild
            getOffers.getOffersCpaBuild("all", "NativeAd:", "MainActivity", new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> appsArrayList) {

                    // The CpaBuild branch, which asks for "all" offers, sorts by payout, keeps at
                    // most seven and picks AD_COUNT at random, just like mode 1.
                    ArrayList<Apps> newApps = new ArrayList<>();

                    //sort by payout, highest first
                    Collections.sort(appsArrayList, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps apps, Apps t1) {
                            // Same descending payout order as mode 1.
                            return Double.compare(t1.getAppPayout(), apps.getAppPayout());
                        }
                    });

                    //add new offers
                    if (appsArrayList.size() > 7) {
                        for (int i = 0; i < 7; i++) {
                            int appId = appsArrayList.get(i).getAppId();
                            String appName = appsArrayList.get(i).getAppName();
                            String appIcon = appsArrayList.get(i).getAppIcon();
                            String appAction = appsArrayList.get(i).getAppAction();
                            boolean appState = appsArrayList.get(i).isAppState();
                            double appPayout = appsArrayList.get(i).getAppPayout();

                            newApps.add(new Apps(appId, appName, appIcon, appAction, appState, appPayout, ""));
                        }
                    } else {
                        for (int i = 0; i < appsArrayList.size(); i++) {
                            int appId = appsArrayList.get(i).getAppId();
                            String appName = appsArrayList.get(i).getAppName();
                            String appIcon = appsArrayList.get(i).getAppIcon();
                            String appAction = appsArrayList.get(i).getAppAction();
                            boolean appState = appsArrayList.get(i).isAppState();
                            double appPayout = appsArrayList.get(i).getAppPayout();

                            newApps.add(new Apps(appId, appName, appIcon, appAction, appState, appPayout, ""));
                        }
                    }
                    Log.e(TAG, "json ads all offers size: " + newApps.size());

                    // Random picks with replacement fill AD_COUNT slots; setAds and mixAdsWithData
                    // run on the last pick.
                    for (int i = 0; i < AD_COUNT; i++) {
                        Random myRandom = new Random();
                        Apps apps = newApps.get(myRandom.nextInt(newApps.size()));
                        Log.e(TAG, "json ads all offers newApps: " + apps.getAppName());

                        count++;
                        ads.add(apps);
                        if (count == AD_COUNT) {
                            mainAdapterOffersSdk.setAds(ads);
                            mainAdapterOffersSdk.mixAdsWithData();
                        }
                    }
                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    // Failure handling matches mode 1: one step of count and a mix without new ads
                    // if it reaches AD_COUNT.
                    count++;
                    if (count == AD_COUNT) {
                        mainAdapterOffersSdk.mixAdsWithData();
                    }
                }
            });
        } else if (adMode == 3) {
            //AllOffersOgAds
            getOffers.getOffersOgAds("all", "NativeAd:", "MainActivity", new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> appsArrayList) {

                    // The OgAds branch, asked for "all" offers, handled the same way as the other
                    // sources.
                    ArrayList<Apps> newApps = new ArrayList<>();

                    //sort by payout, highest first
                    Collections.sort(appsArrayList, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps apps, Apps t1) {
                            // Higher payout first, as in the other branches.
                            return Double.compare(t1.getAppPayout(), apps.getAppPayout());
                        }
                    });

                    //add new offers
                    if (appsArrayList.size() > 7) {
                        for (int i = 0; i < 7; i++) {
                            int appId = appsArrayList.get(i).getAppId();
                            String appName = appsArrayList.get(i).getAppName();
                            String appIcon = appsArrayList.get(i).getAppIcon();
                            String appAction = appsArrayList.get(i).getAppAction();
                            boolean appState = appsArrayList.get(i).isAppState();
                            double appPayout = appsArrayList.get(i).getAppPayout();

                            newApps.add(new Apps(appId, appName, appIcon, appAction, appState, appPayout, ""));
                        }
                    } else {
                        for (int i = 0; i < appsArrayList.size(); i++) {
                            int appId = appsArrayList.get(i).getAppId();
                            String appName = appsArrayList.get(i).getAppName();
                            String appIcon = appsArrayList.get(i).getAppIcon();
                            String appAction = appsArrayList.get(i).getAppAction();
                            boolean appState = appsArrayList.get(i).isAppState();
                            double appPayout = appsArrayList.get(i).getAppPayout();

                            newApps.add(new Apps(appId, appName, appIcon, appAction, appState, appPayout, ""));
                        }
                    }
                    Log.e(TAG, "json ads all offers size: " + newApps.size());

                    // AD_COUNT random picks from the kept offers, handed to the adapter on the
                    // last pick.
                    for (int i = 0; i < AD_COUNT; i++) {
                        Random myRandom = new Random();
                        Apps apps = newApps.get(myRandom.nextInt(newApps.size()));
                        Log.e(TAG, "json ads all offers newApps: " + apps.getAppName());

                        count++;
                        ads.add(apps);
                        if (count == AD_COUNT) {
                            mainAdapterOffersSdk.setAds(ads);
                            mainAdapterOffersSdk.mixAdsWithData();
                        }
                    }
                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    // One failure is one step of count, the same as in the other branches.
                    count++;
                    if (count == AD_COUNT) {
                        mainAdapterOffersSdk.mixAdsWithData();
                    }
                }
            });

        } else if (adMode == 4) {
            //AllLocalOffers
            getOffers.getOffersLocal(new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> appsArrayList) {

                    // The local branch takes no filter or tag arguments, but its result is handled
                    // like the remote sources.
                    ArrayList<Apps> newApps = new ArrayList<>();

                    //sort by payout, highest first
                    Collections.sort(appsArrayList, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps apps, Apps t1) {
                            // Sorting is descending by payout here too.
                            return Double.compare(t1.getAppPayout(), apps.getAppPayout());
                        }
                    });

                    //add new offers
                    if (appsArrayList.size() > 7) {
                        for (int i = 0; i < 7; i++) {
                            int appId = appsArrayList.get(i).getAppId();
                            String appName = appsArrayList.get(i).getAppName();
                            String appIcon = appsArrayList.get(i).getAppIcon();
                            String appAction = appsArrayList.get(i).getAppAction();
                            boolean appState = appsArrayList.get(i).isAppState();
                            double appPayout = appsArrayList.get(i).getAppPayout();

                            newApps.add(new Apps(appId, appName, appIcon, appAction, appState, appPayout, ""));
                        }
                    } else {
                        for (int i = 0; i < appsArrayList.size(); i++) {
                            int appId = appsArrayList.get(i).getAppId();
                            String appName = appsArrayList.get(i).getAppName();
                            String appIcon = appsArrayList.get(i).getAppIcon();
                            String appAction = appsArrayList.get(i).getAppAction();
                            boolean appState = appsArrayList.get(i).isAppState();
                            double appPayout = appsArrayList.get(i).getAppPayout();

                            newApps.add(new Apps(appId, appName, appIcon, appAction, appState, appPayout, ""));
                        }
                    }
                    Log.e(TAG, "json ads all offers size: " + newApps.size());

                    // Random picks with replacement, handed over to the adapter on the last pick.
                    for (int i = 0; i < AD_COUNT; i++) {
                        Random myRandom = new Random();
                        Apps apps = newApps.get(myRandom.nextInt(newApps.size()));
                        Log.e(TAG, "json ads all offers newApps: " + apps.getAppName());

                        count++;
                        ads.add(apps);
                        if (count == AD_COUNT) {
                            mainAdapterOffersSdk.setAds(ads);
                            mainAdapterOffersSdk.mixAdsWithData();
                        }
                    }
                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    // The failure rule is the same as in the other three branches.
                    count++;
                    if (count == AD_COUNT) {
                        mainAdapterOffersSdk.mixAdsWithData();
                    }
                }
            });
        }

    }


    /**
     * Sets up the list with the native-ad adapter; a row click sends the Article and its adapter
     * position to onPostClick.
     */
    private void buildAdMobRecycleView() {
        // A fixed size lets RecyclerView skip measuring itself again when the adapter contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mainAdapterAdmob = new MainAdapterAdmob(this);
        mRecyclerView.setAdapter(mainAdapterAdmob);

        mainAdapterAdmob.setOnItemClickListener(new MainAdapterAdmob.OnItemClickListener() {
            @Override
            public void onItemClick(Article item, int post) {
                onPostClick(item, post);
            }
        });
    }

    /**
     * Sets up the list with the offers adapter; its clicks go to onPostClick the same way as the
     * native-ad adapter's.
     */
    private void buildOffersSdkRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mainAdapterOffersSdk = new MainAdapterOffersSdk(this);
        mRecyclerView.setAdapter(mainAdapterOffersSdk);

        mainAdapterOffersSdk.setOnItemClickListener(new MainAdapterOffersSdk.OnItemClickListener() {
            @Override
            public void onItemClick(Article item, int post) {
                onPostClick(item, post);
            }
        });
    }

    //check internet load json
    private void loadJSON() {
        // Any connection type other than 0 counts as online.
        boolean connected = Utils.getConnectionType(this) != 0;
        if (connected) {
            relativeLayoutNoWifi.setVisibility(View.GONE);
            onlineLoadJSON();
        } else {
            // When offline the spinner is stopped and hidden, and the user must press retry to
            // check again.
            relativeLayoutNoWifi.setVisibility(View.VISIBLE);
            progressBarLoading.cancelAnimation();
            progressBarLoading.setVisibility(View.GONE);
        }
    }

    //online load json
    private void onlineLoadJSON() {
        // The animation keeps playing until one of the response paths stops it.
        progressBarLoading.playAnimation();
        mRequestQueue = Volley.newRequestQueue(this);

        // A GET request for the feed; the two listeners below handle parsed text and network
        // errors.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://tips.example/sn9ous/i%20am%20fish.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    // The feed must be an object with a "tips" array, and each entry needs
                    // "title", "written", "state" and "imageURL". A missing key throws
                    // JSONException, which skips the rest of the loop and the ad and adapter step,
                    // while entries parsed before it stay in mArticle.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("tips");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject tips = jsonArray.getJSONObject(i);

                        String title = tips.getString("title");
                        String written = tips.getString("written");
                        String state = tips.getString("state");
                        String imageURL = tips.getString("imageURL");


                        // The loop index becomes the Article id, which ties saved unlocks to feed
                        // positions.
                        mArticle.add(new Article(i, title, written, imageURL, state));
                    }
                    Log.e(TAG, "Json parsing data size: " + mArticle.size());

                    //set show Ad free to view
                    List<String> list = PrefIsShow.loadArray(MainActivity.this);
                    // Saved unlocks replace the feed's state, so a rewarded article stays open
                    // after the data is loaded again.
                    for (int i = 0; i < list.size(); i++) {
                        String id = list.get(i);
                        // Each saved id is parsed as an int and used as an index into mArticle; an id
                        // past the end of a feed that got shorter is skipped.
                        if (Integer.parseInt(id) < mArticle.size()) {
                            mArticle.get(Integer.parseInt(id)).setPostState("free");
                        }
                    }

                    //one ad for every four articles
                    AD_COUNT = mArticle.size() / 4;

                    //check remote setting
                    String ModeAdsNativeList = shared.getString("ModeAdsNative", "");
                    // AD_COUNT was set just above, as both ad methods need. Each mode starts
                    // loading ads and then hands the articles to its adapter. An unknown mode does
                    // neither, leaving the parsed articles unused.
                    if (ModeAdsNativeList.equals("admob")) {
                        //add Ads
                        createAdMobNative();
                        //set data
                        mainAdapterAdmob.setData(mArticle);
                    } else if (ModeAdsNativeList.equals("max")) {
                        //add Ads
                        createOfferSdkNative(1);
                        //set data
                        mainAdapterOffersSdk.setData(mArticle);
                    } else if (ModeAdsNativeList.equals("cpa")) {
                        //add Ads
                        createOfferSdkNative(1);
                        //set data
                        mainAdapterOffersSdk.setData(mArticle);
                    } else if (ModeAdsNativeList.equals("cpabuild")) {
                        //add Ads
                        createOfferSdkNative(2);
                        //set data
                        mainAdapterOffersSdk.setData(mArticle);
                    } else if (ModeAdsNativeList.equals("ogads")) {
                        //add Ads
                        createOfferSdkNative(3);
                        //set data
                        mainAdapterOffersSdk.setData(mArticle);
                    } else if (ModeAdsNativeList.equals("local_offer")) {
                        //add Ads
                        createOfferSdkNative(4);
                        //set data
                        mainAdapterOffersSdk.setData(mArticle);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
                // Reached after a successful parse or after a JSON error, so the spinner never
                // keeps running once a response arrives.
                progressBarLoading.cancelAnimation();
                progressBarLoading.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only hides the spinner and logs; the no-connection
                // layout keeps whatever state loadJSON gave it.
                progressBarLoading.cancelAnimation();
                progressBarLoading.setVisibility(View.GONE);
                Log.e(TAG, "Json VolleyError: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley uses getParams only for a request body, so this empty map adds nothing to
                // a GET.
                return new HashMap<String, String>();
            }
        };

        // Turning the cache off makes every fetch go to the network.
        stringRequest.setShouldCache(false);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Stores the clicked article and position for the later callbacks that read them. An exact
     * "free" state opens the article through the loading step, and any other state shows the
     * unlock dialog.
     */
    public void onPostClick(Article currentItem, int position) {
        this.currentItem = currentItem;
        this.position = position;
        if (currentItem.getPostState().equals("free")) {
            dialogLoading();
        } else {
            showDialogVideo();
        }
    }

    private void goToDetail() {
        // Passes the clicked article's title, state, text and image URL as extras under these
        // keys; currentItem must have been set by onPostClick first.
        Intent intent = new Intent(MainActivity.this, DetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("text_title", currentItem.getPostTitle());
        bundle.putString("state", currentItem.getPostState());
        bundle.putString("text_article", currentItem.getPostWriten());
        bundle.putString("image_url", currentItem.getPostImage());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Refreshes whichever adapter the current mode built, using the same mode mapping as onCreate.
     */
    private void notifyDataSetChanged() {
        //check remote setting
        String ModeAdsNativeList = shared.getString("ModeAdsNative", "");
        if (ModeAdsNativeList.equals("admob")) {
            mainAdapterAdmob.notifyDataSetChanged();
        } else if (ModeAdsNativeList.equals("max")) {
            mainAdapterOffersSdk.notifyDataSetChanged();
        } else if (ModeAdsNativeList.equals("cpa")) {
            mainAdapterOffersSdk.notifyDataSetChanged();
        } else if (ModeAdsNativeList.equals("cpabuild")) {
            mainAdapterOffersSdk.notifyDataSetChanged();
        } else if (ModeAdsNativeList.equals("ogads")) {
            mainAdapterOffersSdk.notifyDataSetChanged();
        } else if (ModeAdsNativeList.equals("local_offer")) {
            mainAdapterOffersSdk.notifyDataSetChanged();
        }
    }

    //setToolbar
    private void setToolbar() {

        // Back and home both just finish this activity.
        RelativeLayout btn_back = findViewById(R.id.btn_back);
        RelativeLayout btn_home = findViewById(R.id.btn_home);
        TextView name = findViewById(R.id.text_name);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    //back
    private void back() {
        finish();
    }

    /**
     * A loaded banner replaces any view already in layoutAd; a failed load changes nothing.
     */
    private void createBannerAd() {
        maxAd.createBanner(new MaxAd.BannerAdCallback() {
            @Override
            public void onBannerAdLoaded(View view) {
                frameLayout.removeAllViews();
                frameLayout.addView(view);
            }

            @Override
            public void onBannerAdFailedToLoad(String error) {
            }
        });
    }

    private void showBannerAd(boolean isShow) {
        maxAd.show_banner_ad(isShow);
    }


    /**
     * The checks are separate ifs, but only one can match a given value. Offer interstitials open
     * the detail screen from their close callback, while "admob" and "max" get no callback here,
     * so dialogLoading opens the detail screen for those modes itself.
     */
    private void createInterAd() {
        String ModeAdsInterstitialList = shared.getString("ModeAdsInterstitial", "");

        if (ModeAdsInterstitialList.equals("admob")) {
            admobAd.createInterstitial();
        }

        if (ModeAdsInterstitialList.equals("max")) {
            maxAd.createInterstitial();
        }

        if (ModeAdsInterstitialList.equals("cpa")) {
            // Mode numbers 1 to 4 match the ones createOfferSdkNative uses for the same setting
            // values.
            offersSdk.createInterstitial(1, "MainActivity", new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialFailedToLoad(String error) {
                }

                @Override
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    // Closing the offer interstitial is what opens the chosen article in this
                    // mode.
                    goToDetail();
                }

                @Override
                public void onInterstitialOpen() {

                }
            });
        }

        if (ModeAdsInterstitialList.equals("cpabuild")) {
            offersSdk.createInterstitial(2, "MainActivity", new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialFailedToLoad(String error) {
                }

                @Override
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    // As in the "cpa" case, the detail screen opens only when the interstitial is
                    // closed.
                    goToDetail();
                }

                @Override
                public void onInterstitialOpen() {

                }
            });
        }

        if (ModeAdsInterstitialList.equals("ogads")) {
            offersSdk.createInterstitial(3, "MainActivity", new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialFailedToLoad(String error) {
                }

                @Override
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    // Closing the interstitial opens the detail screen for the last clicked
                    // article.
                    goToDetail();
                }

                @Override
                public void onInterstitialOpen() {

                }
            });
        }

        if (ModeAdsInterstitialList.equals("local_offer")) {
            offersSdk.createInterstitial(4, "MainActivity", new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialFailedToLoad(String error) {
                }

                @Override
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    // For local offers, closing the interstitial also leads to goToDetail.
                    goToDetail();
                }

                @Override
                public void onInterstitialOpen() {

                }
            });
        }
    }

    /**
     * Shows the interstitial for the current mode; the four offer modes all use the same offersSdk
     * call.
     */
    private void showInterAd() {
        String ModeAdsInterstitialList = shared.getString("ModeAdsInterstitial", "");

        if (ModeAdsInterstitialList.equals("admob")) {
            admobAd.show_interstitial_ad();
        }

        if (ModeAdsInterstitialList.equals("max")) {
            maxAd.show_interstitial_ad();
        }

        if (ModeAdsInterstitialList.equals("cpa")) {
            offersSdk.showInterstitialAd();
        }

        if (ModeAdsInterstitialList.equals("cpabuild")) {
            offersSdk.showInterstitialAd();
        }

        if (ModeAdsInterstitialList.equals("ogads")) {
            offersSdk.showInterstitialAd();
        }

        if (ModeAdsInterstitialList.equals("local_offer")) {
            offersSdk.showInterstitialAd();
        }

    }


    private void dialogLoading() {
        // AdsManager gets the three ad helpers and Shared, and it reports back through
        // processData, saying whether an interstitial should be shown.
        adsManager = new AdsManager(this, 5, admobAd, maxAd, offersSdk, shared, new AdsManager.Callback() {
            @Override
            public void processData(Boolean isShowInterAd) {
                String ModeAdsInterstitialList = shared.getString("ModeAdsInterstitial", "");

                // offer interstitials open the detail screen themselves when closed
                if (!ModeAdsInterstitialList.equals("cpa") && !ModeAdsInterstitialList.equals("cpabuild")
                        && !ModeAdsInterstitialList.equals("ogads") && !ModeAdsInterstitialList.equals("local_offer")) {
                    Log.e(TAG, "processData" + ModeAdsInterstitialList);
                    // For any mode other than the four offer modes, the detail screen opens here,
                    // before showInterAd is called.
                    goToDetail();
                }
                // The AdsManager result alone decides whether showInterAd runs.
                if (isShowInterAd) {
                    showInterAd();
                }
            }

        });
        // The work starts only with this call; processData is the only place this method opens the
        // detail screen.
        adsManager.execute();
    }

    //Show Dialog
    public void showDialogVideo() {
        // Not cancelable, so back presses and outside taps do nothing and only the two buttons
        // close it.
        dialogVideoAd.setCancelable(false);
        dialogVideoAd.setContentView(R.layout.dialog_show_ad);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialogVideoAd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnUnlockDialog = dialogVideoAd.findViewById(R.id.btn_show_ad);
        TextView title = dialogVideoAd.findViewById(R.id.title);
        Button closeDialog = dialogVideoAd.findViewById(R.id.btn_close);
        // The button starts disabled as "Loading..." and is enabled right away by setTextButton if
        // the ad is ready, or later by setRewaedLoaded while the dialog is showing.
        btnUnlockDialog.setText("Loading...");
        btnUnlockDialog.setEnabled(false);

        setTextButton();

        btnUnlockDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is shown before the dialog is dismissed; the reward comes back later
                // through setRewaed.
                showRewardedVideoAd();
                dialogVideoAd.dismiss();
            }
        });
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogVideoAd.dismiss();
            }
        });
        dialogVideoAd.show();
    }

    /**
     * Only "admob" and "max" create a rewarded ad. A reward calls setRewaed, a load calls
     * setRewaedLoaded, and failures are ignored. onCreate and onResume both call this unless the
     * setting is "0".
     */
    private void createRewardedVideoAd() {
        String ModeAdsRewardedVideoList = shared.getString("ModeAdsRewardedVideo", "");

        if (!ModeAdsRewardedVideoList.isEmpty()) {
            if (ModeAdsRewardedVideoList.equals("admob")) {
                admobAd.createRewarded(new AdmobAd.Callback() {
                    @Override
                    public void onRewarded(Boolean isReward) {
                        setRewaed(isReward);
                    }

                    @Override
                    public void onAdLoaded() {
                        setRewaedLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad() {

                    }
                });
            }

            if (ModeAdsRewardedVideoList.equals("max")) {
                maxAd.createRewarded(new MaxAd.RewardedCallback() {
                    @Override
                    public void onRewarded(Boolean isReward) {
                        setRewaed(isReward);
                    }

                    @Override
                    public void onAdLoaded() {
                        setRewaedLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(String error) {
                    }
                });
            }
        }
    }

    /**
     * The "admob" path passes a fresh callback at show time, while "max" relies on the callback
     * given in createRewardedVideoAd.
     */
    private void showRewardedVideoAd() {
        String ModeAdsRewardedVideoList = shared.getString("ModeAdsRewardedVideo", "");

        if (!ModeAdsRewardedVideoList.isEmpty()) {
            if (ModeAdsRewardedVideoList.equals("admob")) {
                admobAd.show_rewarded_video(new AdmobAd.Callback() {
                    @Override
                    public void onRewarded(Boolean isReward) {
                        setRewaed(isReward);
                    }

                    @Override
                    public void onAdLoaded() {
                        setRewaedLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad() {

                    }
                });
            }

            if (ModeAdsRewardedVideoList.equals("max")) {
                maxAd.show_rewarded_ad();
            }
        }

    }

    /**
     * The saved id is the article's feed index, which onResponse reads on the next load to mark it
     * free again. currentItem is the last row clicked, so the reward unlocks that article.
     */
    private void setRewaed(boolean isRewarded) {
        if (isRewarded) {
            //save id to open
            PrefIsShow.saveArray(this, String.valueOf(currentItem.getId()));
            //set Free Post
            currentItem.setPostState("free");
            // Refreshes the active adapter so the unlocked row shows its new state.
            notifyDataSetChanged();
        }
    }

    /**
     * Updates the button only while the prompt is open; a load with the dialog closed is picked up
     * when showDialogVideo calls setTextButton.
     */
    private void setRewaedLoaded() {
        if (dialogVideoAd.isShowing()) {
            setTextButton();
        }
    }

    /**
     * Enables the unlock button only when the ad of the current mode reports it has loaded;
     * otherwise the button stays as it was.
     */
    private void setTextButton() {
        String ModeAdsRewardedVideoList = shared.getString("ModeAdsRewardedVideo", "");

        if (!ModeAdsRewardedVideoList.isEmpty()) {
            if (ModeAdsRewardedVideoList.equals("admob") && admobAd.is_rewarded_video_loaded()) {
                btnUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                btnUnlockDialog.setEnabled(true);
            }

            if (ModeAdsRewardedVideoList.equals("max") && maxAd.is_rewarded_video_loaded()) {
                btnUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                btnUnlockDialog.setEnabled(true);
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the admob helper react to the pause.
        admobAd.onMainPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The admob helper resumes first, then a rewarded ad is requested again unless the setting
        // is "0".
        admobAd.onMainResume();

        String ModeAdsRewardedVideoList = shared.getString("ModeAdsRewardedVideo", "");

        if (!ModeAdsRewardedVideoList.equals("0")) {
            //Rewarded Ad
            createRewardedVideoAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Both the admob and max helpers get the destroy event.
        super.onDestroy();
        admobAd.onMainDestroy();
        maxAd.onMainDestroy();
    }

}
