/*
 * Wraps one private SharedPreferences file behind typed getters and putters, and writes the whole
 * downloaded configuration in a single batch. Every instance opens the same file, so a value
 * written through one Shared is read by any other, which is how PrefIsShow and Utils can create a
 * new Shared on each call. Every write uses apply(), which updates memory at once and writes to
 * disk in the background.
 */
package com.ixdaTia.extremesco.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the config that the splash downloads, the login and the dialogs'
 * flags, each under one name.
 */
public class Shared {

    /**
     * Kept only so that putSplashData can look up the country code at the moment the config is
     * saved.
     */
    private final Context context;
    private final SharedPreferences sharedPreferences;

    public Shared(Context context) {
        this.context = context;
        // The file is named after the package and opened with MODE_PRIVATE, so only this app can
        // read it.
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() returns before the disk write, but a getString that follows, on any Shared in
        // the same process, already sees the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Stores the config in SplashActivity's order, with the device's country code that the OGAds
     * feed asks for.
     */
    public void putSplashData(String modeAdsBanner, String modeAdsInterstitial, String modeAdsNative, String modeAdsRewardedVideo,
                              String admobUnitId, String admobBannerUnitId, String admobInterstitialUnitId, String admobNativeUnitId,
                              String admobRewardedUnitId, String maxBannerUnitId, String maxInterstitialUnitId, String maxNativeUnitId,
                              String maxRewardedUnitId, boolean updateState, String updateTitle, String updateMsg, String updateAction,
                              String updateText, String updateImage, boolean enableUpdateClosed, boolean cpaBuildOfferState,
                              String cpaBuildOfferUserId, String cpaBuildOfferApiKey, String cpaBuildOfferType, boolean ogAdsOfferState,
                              String ogAdsOfferPubId, String ogAdsOfferType, boolean localOfferState) {
        // All keys go into one editor and one apply(), so readers see either the old set or the
        // whole new one, never half of it. The country code is worked out here at save time, not
        // when it is read, so it reflects the device as it was at the last config save. Readers
        // must use these exact key names, for example Utils reads "EnableUpdateClosed" and
        // "UpdateTitle".
        sharedPreferences.edit()
                .putString("ModeAdsBanner", modeAdsBanner)
                .putString("ModeAdsInterstitial", modeAdsInterstitial)
                .putString("ModeAdsNative", modeAdsNative)
                .putString("ModeAdsRewardedVideo", modeAdsRewardedVideo)
                .putString("AdmobUnitId", admobUnitId)
                .putString("AdmobBannerUnitId", admobBannerUnitId)
                .putString("AdmobInterstitialUnitId", admobInterstitialUnitId)
                .putString("AdmobNativeUnitId", admobNativeUnitId)
                .putString("AdmobRewardedUnitId", admobRewardedUnitId)
                .putString("MaxBannerUnitId", maxBannerUnitId)
                .putString("MaxInterstitialUnitId", maxInterstitialUnitId)
                .putString("MaxNativeUnitId", maxNativeUnitId)
                .putString("MaxRewardedUnitId", maxRewardedUnitId)
                .putBoolean("UpdateState", updateState)
                .putString("UpdateTitle", updateTitle)
                .putString("UpdateMsg", updateMsg)
                .putString("UpdateAction", updateAction)
                .putString("UpdateText", updateText)
                .putString("UpdateImage", updateImage)
                .putBoolean("EnableUpdateClosed", enableUpdateClosed)
                .putBoolean("CpaBuildOfferState", cpaBuildOfferState)
                .putString("CpaBuildOfferUserId", cpaBuildOfferUserId)
                .putString("CpaBuildOfferApiKey", cpaBuildOfferApiKey)
                .putString("CpaBuildOfferType", cpaBuildOfferType)
                .putBoolean("OfferOgAdsOfferState", ogAdsOfferState)
                .putString("OfferOgAdsOfferPubId", ogAdsOfferPubId)
                .putString("OfferOgAdsOfferType", ogAdsOfferType)
                .putBoolean("LocalOfferState", localOfferState)
                .putString("shared_country_code", Utils.getCountryCode(context))
                .apply();
    }
}
