/*
 * Shows a three-column grid of app offers collected from up to three remote JSON feeds, and opens
 * an offer's link when its cell is tapped. Each feed runs only when its own stored flag is set.
 * onCreate builds the grid first, so every feed callback appends to the one mApps list held by the
 * adapter and then refreshes it. The requests run independently, so rows from different feeds can
 * arrive in any order. Each feed stops the loading animation after it parses an element or gets a
 * network error. A left swipe passes the collected list to FirstActivity and closes this screen.
 */
package com.ixdaTia.extremesco.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.safedk.android.utils.Logger;
import com.ixdaTia.extremesco.R;
import com.ixdaTia.extremesco.adapter.AppsAdapter;
import com.ixdaTia.extremesco.model.Apps;
import com.ixdaTia.extremesco.utils.OnSwipeTouchListener;
import com.ixdaTia.extremesco.utils.Shared;
import com.ixdaTia.extremesco.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsActivity extends AppCompatActivity implements AppsAdapter.OnItemClickListener {
    private static final String TAG = "AppsActivity";
    LottieAnimationView progressBarLoading;
    private RecyclerView mRecyclerView;
    private AppsAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private View view;
    /**
     * Holds the rows the adapter draws, so adding to it and calling notifyDataSetChanged makes a
     * row appear; skip also passes this list whole to FirstActivity.
     */
    private ArrayList<Apps> mApps;
    /**
     * Only the first feed keeps its queue in this field; the other two loaders use local queues.
     */
    private RequestQueue mRequestQueue;
    Shared shared;
    String offerUrlOne,offerUrlTwo;
    /**
     * Pieces joined into the feed query strings. UserId, ApiKey and type end with "=", so the
     * stored value is appended straight after them: ApiKey plus "k1" gives "api_key=k1".
     */
    String Country,UserId="user_id=",ApiKey="api_key=",And="&",Device="device=android",type="ctype=";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        // Init
        mRecyclerView = findViewById(R.id.recycler_apps);
        view= findViewById(R.id.view);
        progressBarLoading = findViewById(R.id.progress_loading);
        shared = new Shared(this);
        // Swipe Touch
        view.setOnTouchListener(new OnSwipeTouchListener(this){
            @Override
            public void onSwipeLeft() {
               skip();
            }
        });
        // Must run before any loader, because the loaders' callbacks write to mApps and mAdapter,
        // which stay null until buildRecycleView assigns them.
        buildRecycleView();
        // Load Data For App
        if(shared.getBoolean("OfferOgAdsOfferState",false)){
            loadOffersJSONTwo();
        }
        if(shared.getBoolean("CpaBuildOfferState",false)){
            loadOffersJSON();
        }
        if(shared.getBoolean("LocalOfferState",false)){
            loadJSON();
        }
    }
    private void buildRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mApps = new ArrayList<>();
        // The adapter gets mApps itself, which is why the loaders only add to the list and notify.
        mAdapter = new AppsAdapter(this, mApps,true);
        mRecyclerView.setAdapter(mAdapter);
        // Taps come back to onItemClick, together with the adapter's list.
        mAdapter.setOnItemClickListener(this);
    }

    private void skip() {
       Intent intent=new Intent(AppsActivity.this, FirstActivity.class);
       intent.putExtra("intent_rating",true);
        Bundle bundle = new Bundle();
        // Sending the list works only if every Apps element can be serialized, because the bundle
        // is marshalled when FirstActivity is started.
        bundle.putSerializable("appsData", mApps);
        intent.putExtras(bundle);
       safedk_AppsActivity_startActivity(this, intent);
       // Finishing here means Back from FirstActivity does not return to this grid.
       finish();
    }
    /**
     * Fetches the first feed, whose body must be a top-level JSON array, and keeps only the
     * elements whose category_id matches the stored type.
     */
    private void loadOffersJSON() {
        // Built from the stored user id and API key, each empty if unset. s1 and s2 tag the
        // request with the package name and this screen. With id "7" and key "k" the query becomes
        // "?&user_id=7&api_key=k&s1=App:…&s2=AppInRecycleView:AppsActivity".
        offerUrlOne ="https://cpabuild.com/public/offers/feed.php?"+And+ UserId
                +shared.getString("CpaBuildOfferUserId","")+And+ApiKey
                +shared.getString("CpaBuildOfferApiKey","")+"&s1=App:" + getPackageName()+"&s2=AppInRecycleView:AppsActivity";
        // Each call replaces whatever queue the field held before.
        mRequestQueue = Volley.newRequestQueue(this);
        StringRequest postRequest = new StringRequest(Request.Method.GET, offerUrlOne,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        try {
                            // Extract JSON array from the response
                            JSONArray arr = new JSONArray(response);
                            // Loop through each array element, get JSON object
                            for (int i = 0; i < arr.length(); i++) {
                                // Get JSON object
                                JSONObject obj = arr.getJSONObject(i);
                                // getInt and getString throw when a key is missing, so one
                                // incomplete element ends the loop; rows already added stay in the
                                // grid.
                                int id = obj.getInt("id");
                                String appName = obj.getString("name");
                                String appIcon = obj.getString("network_icon");
                                String appAction = obj.getString("url");
                                String payout = obj.getString("payout");
                                String footer = obj.getString("anchor");
                                // Required field, value not used
                                obj.getString("conversion");
                                String category_id = obj.getString("category_id");

                                // The match is exact string equality: category_id "3" is kept only
                                // when the stored type is "3". If no type is stored, the default
                                // is "1".
                                if(category_id.equals(shared.getString("CpaBuildOfferType","1"))){
                                    // These rows take their label from "anchor" rather than
                                    // "name", and their last argument is the fixed "0". The second
                                    // feed puts its stored type there instead.
                                    mApps.add(new Apps(id,footer,appIcon,appAction,true,Double.parseDouble(payout),"0"));
                                    mAdapter.notifyDataSetChanged();
                                    Log.e(TAG, "Json appName: " + appName);
                                }

                                // Runs for every parsed element, matched or not, so the animation
                                // stops once the first element parses. An empty array never
                                // reaches this line.
                                progressBarLoading.cancelAnimation();
                                progressBarLoading.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // If an error occurs, display toast
                            Log.e(TAG, "Json parsing error: " + e.getMessage());
                            // Volley delivers listener calls on the main thread by default, so
                            // this only queues the toast on that same thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Json parsing error: "
                                            + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP failure the only visible result is that the
                        // animation stops; no message is shown.
                        progressBarLoading.cancelAnimation();
                        progressBarLoading.setVisibility(View.GONE);
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends no extra request parameters.
                return new HashMap<>();
            }
        };
        // With caching off, every time this screen opens it fetches a fresh list.
        postRequest.setShouldCache(false);
        mRequestQueue.add(postRequest);

    }
    /**
     * Fetches the second feed, but only when a country code is stored. With an empty code nothing
     * is requested and this feed never stops the animation.
     */
    private void loadOffersJSONTwo() {
        Country = shared.getString("shared_country_code","");
        if(!Country.isEmpty()){

            // Query parts come from the stored publisher id, the country, a fixed device value and
            // the stored type. With country "US" and type "1" it contains
            // "&country=US&device=android&ctype=1", followed by the aff_sub tags.
            offerUrlTwo="https://mobverify.com/api/v1/?affiliateid="+shared.getString("OfferOgAdsOfferPubId","")
                    +And+"country="+Country+And+Device+And+type+shared.getString("OfferOgAdsOfferType","1")
                    +"&aff_sub=App:" + getPackageName()+"&aff_sub2=AppInRecycleView:AppsActivity";
            Log.e(TAG,offerUrlTwo);

            RequestQueue mRequestQueueTwo = Volley.newRequestQueue(this);
            StringRequest postRequestTwo = new StringRequest(Request.Method.GET, offerUrlTwo,
                    new Response.Listener<String>() {
                        @Override

                        public void onResponse(String response) {
                            try {
                                // extract data from the json

                                JSONObject responseOffer = new JSONObject(response);
                                // The body must be an object holding an "offers" array; if the key
                                // is missing, JSONException is thrown and no rows are added.
                                JSONArray offerArr=responseOffer.getJSONArray("offers");
                                for (int i = 0; i < offerArr.length(); i++) {
                                    // Get JSON object
                                    JSONObject obj=offerArr.getJSONObject(i);

                                    int id = obj.getInt("offerid");
                                    String appName = obj.getString("name_short");
                                    String appIcon = obj.getString("picture");
                                    String appAction = obj.getString("link");
                                    String payout = obj.getString("payout");
                                    // Required fields, values not used
                                    obj.getString("description");
                                    obj.getString("adcopy");
                                    // Read once per element but the value is the same each time;
                                    // it is stored as each row's last Apps argument.
                                    String OfferType=shared.getString("OfferOgAdsOfferType","1");

                                    // Every element is added without filtering, labelled with
                                    // name_short.
                                    mApps.add(new Apps(id,appName,appIcon,appAction,true,Double.parseDouble(payout),OfferType));
                                    mAdapter.notifyDataSetChanged();
                                    Log.e(TAG, "Json appName: " + appName);
                                    // As in the first feed, the animation stops once the first
                                    // element parses.
                                    progressBarLoading.cancelAnimation();
                                    progressBarLoading.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                // If an error occurs, display toast
                                Log.e(TAG, "Json parsing error: " + e.getMessage());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Json parsing error: "
                                                + e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressBarLoading.cancelAnimation();
                            progressBarLoading.setVisibility(View.GONE);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams(){
                    return new HashMap<>();
                }
            };
            postRequestTwo.setShouldCache(false);
            mRequestQueueTwo.add(postRequestTwo);
        }

    }
    /**
     * Fetches the fixed local feed, an object with an "apps" array. It keeps entries whose
     * appState is true and whose appCountry is "all" or contains the device's country code.
     */
    private void loadJSON() {
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        StringRequest postRequest = new StringRequest(Request.Method.GET, "https://offers-feed.example/apps.json",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // extract data from the json
                            JSONObject responseOffer = new JSONObject(response);
                            JSONArray offerArr=responseOffer.getJSONArray("apps");
                            Log.e(TAG,offerArr.toString());
                            for (int i = 0; i < offerArr.length(); i++) {
                                // Get JSON object
                                JSONObject obj=offerArr.getJSONObject(i);
                                int id = obj.getInt("id");
                                String appName = obj.getString("appName");
                                String appIcon = obj.getString("appIcon");
                                String appAction = obj.getString("appUrl");
                                Boolean appState = obj.getBoolean("appState");
                                String payout = obj.getString("payout");

                                String appCountry = obj.getString("appCountry");

                                if(appState){

                                    // "all" must match exactly, including case.
                                    if (appCountry.equals("all")){
                                        // Local rows carry an empty string as the last Apps
                                        // argument.
                                        mApps.add(new Apps(id,appName,appIcon,appAction,true,Double.parseDouble(payout),""));
                                        mAdapter.notifyDataSetChanged();
                                    }else{
                                        // Uses a substring test. appCountry "US,GB" matches a
                                        // device code of "GB", and a null or empty device code
                                        // skips every entry that is not "all".
                                        if (Utils.getCountryCode(AppsActivity.this) != null && !Utils.getCountryCode(AppsActivity.this).isEmpty() && appCountry.contains(Utils.getCountryCode(AppsActivity.this))) {
                                            mApps.add(new Apps(id,appName,appIcon,appAction,true,Double.parseDouble(payout),""));
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }

                                }

                                progressBarLoading.cancelAnimation();
                                progressBarLoading.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // Unlike the other two feeds, a parse error here is only logged, with
                            // no toast.
                            Log.e(TAG, "Json parsing error: " + e.getMessage());

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBarLoading.cancelAnimation();
                        progressBarLoading.setVisibility(View.GONE);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams(){
                return new HashMap<>();
            }
        };
        postRequest.setShouldCache(false);
        mRequestQueue.add(postRequest);
    }
    @Override
    public void onItemClick(int position,ArrayList<Apps> appsArrayList) {
        // Reads from the list the adapter passes in, so the position must be valid for that list.
        String action=appsArrayList.get(position).getAppAction();
        Log.e(TAG,action);
        // An empty action is ignored silently.
        if(!action.isEmpty()){
            openWebPage(action);
        }
    }
    private void openWebPage(String url) {
        try {

            if (!URLUtil.isValidUrl(url)) {
                Log.e(TAG, " This is not a valid link");

            } else{
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // startActivity throws ActivityNotFoundException when no installed app can view
                // the URI, and the catch below handles it.
                safedk_AppsActivity_startActivity(this, intent);
            }

        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Logs through the SafeDK Logger and then starts the intent; a null intent returns without
     * starting anything.
     */
    public static void safedk_AppsActivity_startActivity(AppsActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ixdaTia/extremesco/activity/AppsActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
