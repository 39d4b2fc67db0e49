/*
 * Fetches offers from up to three JSON feeds with Volley and turns each entry into an Apps object.
 * Each feed method builds its URL from stored ids and hands it with a parser to load, which
 * appends the parsed offers to the shared list and reports it. getAllOffers and
 * getAppInstallOffers go through loadFeeds, which starts the feeds whose stored flags are on and
 * counts their answers so the caller hears only once. Because one list is shared, onOffersLoaded
 * receives every offer gathered so far by this instance, not only the last feed's.
 */
package com.ixdaTia.extremesco.ads;

import android.content.Context;
import android.util.Log;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixdaTia.extremesco.model.Apps;
import com.ixdaTia.extremesco.utils.Shared;
import com.ixdaTia.extremesco.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the offers of the CPA Build, OGAds and local feeds, with the links and parsing of
 * AppsActivity. Loaded offers are added to the list given to the constructor, which is handed to
 * onOffersLoaded; an empty result or an error goes to onOffersFailedToLoad, so a loaded list is
 * never empty.
 */
public class GetOffers {

    private static final String TAG = "GetOffers";

    private final Context context;
    /**
     * Filled by every successful feed of this instance and never cleared here, so repeated calls
     * keep adding to it.
     */
    private final ArrayList<Apps> mApps;
    private final Shared shared;
    private final RequestQueue mRequestQueue;

    public interface Callback {
        void onOffersLoaded(ArrayList<Apps> apps);

        void onOffersFailedToLoad(VolleyError error);
    }

    private interface Parser {
        ArrayList<Apps> parse(String response) throws JSONException;
    }

    public GetOffers(Context context, ArrayList<Apps> apps, Shared shared) {
        this.context = context;
        this.mApps = apps;
        this.shared = shared;
        mRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Every feed whose flag is on, with every offer type.
     */
    public void getAllOffers(String section, String tag, Callback callback) {
        loadFeeds("all", "all", section, tag, callback);
    }

    /**
     * Every feed whose flag is on, with the offer types of the config.
     */
    public void getAppInstallOffers(String section, String tag, Callback callback) {
        // With no stored type both feeds default to "1".
        loadFeeds(shared.getString("CpaBuildOfferType", "1"), shared.getString("OfferOgAdsOfferType", "1"), section, tag, callback);
    }

    /**
     * Keeps the offers whose category_id equals type, or every offer when type is "all".
     */
    public void getOffersCpaBuild(String type, String section, String tag, Callback callback) {
        // The s2 value joins section and tag with nothing between, such as "NativeAd:" followed by
        // the tag when OffersSdk calls.
        String url = "https://cpabuild.com/public/offers/feed.php?&user_id=" + shared.getString("CpaBuildOfferUserId", "")
                + "&api_key=" + shared.getString("CpaBuildOfferApiKey", "")
                + "&s1=App:" + context.getPackageName() + "&s2=" + section + tag;
        load(url, new Parser() {
            @Override
            public ArrayList<Apps> parse(String response) throws JSONException {
                ArrayList<Apps> apps = new ArrayList<>();
                JSONArray arr = new JSONArray(response);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    // Required fields, values not used
                    obj.getString("name");
                    obj.getString("conversion");
                    // category_id is compared as text, so type must match it exactly.
                    if (type.equals("all") || obj.getString("category_id").equals(type)) {
                        apps.add(new Apps(obj.getInt("id"), obj.getString("anchor"), obj.getString("network_icon"),
                                obj.getString("url"), true, obj.getDouble("payout"), "0"));
                    }
                }
                return apps;
            }
        }, callback);
    }

    /**
     * Asks for the offers of the stored country, so nothing is requested while it is empty.
     */
    public void getOffersOgAds(String type, String section, String tag, Callback callback) {
        String country = shared.getString("shared_country_code", "");
        // Fails before any request, yet still through the callback, so loadFeeds counts it as an
        // answer.
        if (country.isEmpty()) {
            callback.onOffersFailedToLoad(new VolleyError("No country code"));
            return;
        }
        String url = "https://mobverify.com/api/v1/?affiliateid=" + shared.getString("OfferOgAdsOfferPubId", "")
                + "&country=" + country + "&device=android&ctype=" + type
                + "&aff_sub=App:" + context.getPackageName() + "&aff_sub2=" + section + tag;
        load(url, new Parser() {
            @Override
            public ArrayList<Apps> parse(String response) throws JSONException {
                ArrayList<Apps> apps = new ArrayList<>();
                JSONArray offerArr = new JSONObject(response).getJSONArray("offers");
                for (int i = 0; i < offerArr.length(); i++) {
                    JSONObject obj = offerArr.getJSONObject(i);
                    // Required fields, values not used
                    obj.getString("description");
                    obj.getString("adcopy");
                    // The requested ctype is stored with each offer as its last argument.
                    apps.add(new Apps(obj.getInt("offerid"), obj.getString("name_short"), obj.getString("picture"),
                            obj.getString("link"), true, obj.getDouble("payout"), type));
                }
                return apps;
            }
        }, callback);
    }

    /**
     * Keeps the offers whose appState is true and whose appCountry is "all" or holds the
     * device's country code.
     */
    public void getOffersLocal(Callback callback) {
        load("https://offers-feed.example/apps.json", new Parser() {
            @Override
            public ArrayList<Apps> parse(String response) throws JSONException {
                ArrayList<Apps> apps = new ArrayList<>();
                // An empty code matches only entries whose appCountry is "all".
                String countryCode = Utils.getCountryCode(context);
                JSONArray offerArr = new JSONObject(response).getJSONArray("apps");
                for (int i = 0; i < offerArr.length(); i++) {
                    JSONObject obj = offerArr.getJSONObject(i);
                    String appCountry = obj.getString("appCountry");
                    // contains is a substring test, so an appCountry such as "US,GB" matches the
                    // code "US".
                    if (obj.getBoolean("appState") && (appCountry.equals("all") || (!countryCode.isEmpty() && appCountry.contains(countryCode)))) {
                        apps.add(new Apps(obj.getInt("id"), obj.getString("appName"), obj.getString("appIcon"),
                                obj.getString("appUrl"), true, obj.getDouble("payout"), ""));
                    }
                }
                return apps;
            }
        }, callback);
    }

    /**
     * Asks every feed whose flag is on and answers once, when all of them have answered.
     */
    private void loadFeeds(String cpaBuildType, String ogAdsType, String section, String tag, Callback callback) {
        boolean isCpa = shared.getBoolean("CpaBuildOfferState", false);
        boolean isOgAds = shared.getBoolean("OfferOgAdsOfferState", false);
        boolean isLocal = shared.getBoolean("LocalOfferState", false);
        // A one-element array, since the anonymous callback below must change the count and can
        // only capture effectively final locals; with CPA Build and local on, it starts at 2.
        final int[] pending = {(isCpa ? 1 : 0) + (isOgAds ? 1 : 0) + (isLocal ? 1 : 0)};
        if (pending[0] == 0) {
            callback.onOffersFailedToLoad(new VolleyError("No offer feed is on"));
            return;
        }
        Callback feedCallback = new Callback() {
            // Holds the error of the latest failing feed, reported only if no feed added offers.
            VolleyError lastError;

            @Override
            public void onOffersLoaded(ArrayList<Apps> apps) {
                answered();
            }

            @Override
            public void onOffersFailedToLoad(VolleyError error) {
                lastError = error;
                answered();
            }

            private void answered() {
                // Volley delivers answers on the main thread, so the count is lowered one answer
                // at a time.
                pending[0]--;
                // With two feeds on, where CPA Build fails and local loads five offers, the second
                // answer brings the count to 0 with five offers in mApps, so onOffersLoaded gets
                // them; had both failed, the later error is reported.
                if (pending[0] == 0) {
                    // A feed adds to mApps only when it loaded, so an empty list means every
                    // feed failed.
                    if (mApps.isEmpty()) {
                        callback.onOffersFailedToLoad(lastError);
                    } else {
                        callback.onOffersLoaded(mApps);
                    }
                }
            }
        };
        // The count is set in full before any feed starts, so an OGAds failure reported at once
        // for a missing country cannot end it early.
        if (isCpa) {
            getOffersCpaBuild(cpaBuildType, section, tag, feedCallback);
        }
        if (isOgAds) {
            getOffersOgAds(ogAdsType, section, tag, feedCallback);
        }
        if (isLocal) {
            getOffersLocal(feedCallback);
        }
    }

    private void load(String url, Parser parser, Callback callback) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<Apps> apps;
                try {
                    apps = parser.parse(response);
                } catch (JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    callback.onOffersFailedToLoad(new ParseError(e));
                    return;
                }
                // An empty result counts as failure and adds nothing.
                if (apps.isEmpty()) {
                    callback.onOffersFailedToLoad(new VolleyError("No offers"));
                } else {
                    // Offers enter the shared list only here, after a parse that succeeded and
                    // found at least one.
                    mApps.addAll(apps);
                    callback.onOffersLoaded(mApps);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onOffersFailedToLoad(error);
            }
        });
        // With caching off every call is a fresh request rather than a cached answer.
        request.setShouldCache(false);
        mRequestQueue.add(request);
    }
}
