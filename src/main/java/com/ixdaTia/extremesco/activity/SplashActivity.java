/*
 * Shows a launch screen that runs a counter of about four seconds while it fetches a JSON config
 * over Volley and stores it through Shared. Two flags, dataIsLoaded and timeIsFinish, join the two
 * paths. The counter thread calls open() when it ends, and the network callback calls open() only
 * if the counter has already ended, so whichever finishes second moves on to LoginActivity. If the
 * config fails or the device is offline, the no-connection layout appears, and its button retries
 * either the fetch or the move on.
 */
package com.ixdaTia.extremesco.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.safedk.android.utils.Logger;
import com.ixdaTia.extremesco.R;
import com.ixdaTia.extremesco.utils.Shared;
import com.ixdaTia.extremesco.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    TextView btnTryAgain;
    RelativeLayout relativeLayoutNoWifi;

    private static final String TAG = "SplashActivity";
    private TextView loading;
    private int countProgress = 0;
    /**
     * Created with the activity on the main thread, so runnables posted to it run on the UI
     * thread; the counter thread uses it to update the loading text.
     */
    private final Handler handler = new Handler();
    Shared shared;

    /**
     * Set by the config callback only after the values are stored; until it is true, open() does
     * nothing but the offline check.
     */
    boolean dataIsLoaded = false;
    /**
     * Set by the counter thread when it reaches 100; the config callback calls open() only when
     * this is already true.
     */
    boolean timeIsFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        loading = findViewById(R.id.loading);
        relativeLayoutNoWifi  = findViewById(R.id.layout_no_wifi);
        btnTryAgain = findViewById(R.id.btn_try_again);

        shared = new Shared(this);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connection type 0 is treated as offline, so a tap without a connection does
                // nothing. Otherwise the tap moves on if the config is already stored, or fetches
                // it again if it is not.
                if (Utils.getConnectionType(SplashActivity.this) != 0) {
                    if (dataIsLoaded){
                        open();
                    }else {
                        loadAllData();
                    }

                }
            }
        });

        // The counter and the fetch start together, and neither waits for the other.
        setProgressBar();
        loadAllData();

    }

    private void open() {
        if (dataIsLoaded){
            Intent intent ;
            // When any of the three offer flags saved from the config is on, the intent carries no
            // extra. When all three are off, it carries intent_rating set to true. Both branches
            // open LoginActivity.
            if (shared.getBoolean("CpaBuildOfferState"
                    , false) || shared.getBoolean("OfferOgAdsOfferState", false) || shared.getBoolean("LocalOfferState", false)){
                intent = new Intent(SplashActivity.this, LoginActivity.class);
            }else {
                intent = new Intent(SplashActivity.this, LoginActivity.class);
                intent.putExtra("intent_rating", true);
            }


            safedk_SplashActivity_startActivity(this, intent);
            // finish() removes the splash screen from the back stack, so Back from the next screen
            // does not return here.
            finish();
        }else {
            // Reached from the counter thread when the config has not come in yet. The retry
            // layout is shown only when offline, and it is posted to the UI thread because this
            // may run off it. Online, the pending fetch calls open() itself when it succeeds.
            if (Utils.getConnectionType(this) == 0){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        relativeLayoutNoWifi.setVisibility(View.VISIBLE);
                        btnTryAgain.setEnabled(true);
                    }
                });
            }

        }

    }




    public void setProgressBar() {
        // Counts from 1 to 100 with a 40 ms sleep per step, about four seconds in all, and posts
        // each value to the UI through handler.
        new Thread() {
            public void run() {
                try {
                    while (countProgress < 100) {
                        countProgress++;
                        handler.post(new Runnable() {
                            public void run() {
                                loading.setText("-- " + countProgress + " --");
                            }
                        });
                        Thread.sleep(40);
                    }
                    // Skipped when the sleep is interrupted; open() still runs in that case, but
                    // the config callback will then never call open().
                    timeIsFinish = true;
                } catch (InterruptedException e) {
                    e.toString();
                }
                // Runs on this background thread; open() either starts the next screen or posts
                // the offline layout to the UI thread.
                open();

            }
        }.start();

    }


    /**
     * Every key read below is required: getString and getBoolean throw JSONException when one is
     * missing, so the whole config is dropped, dataIsLoaded stays false and the retry layout shows.
     */
    public void loadAllData(){
        String url = "https://config-server.example/data/config.json";
        // A new queue is built on every call, so each retry uses its own queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject config = jsonObject.getJSONObject("config");

                    String mode_ads_banner = config.getString("mode_ads_banner");
                    String mode_ads_interstitial = config.getString("mode_ads_interstitial");
                    String mode_ads_native = config.getString("mode_ads_native");
                    String mode_ads_rewarded = config.getString("mode_ads_rewarded");

                    JSONObject admob = config.getJSONObject("admob");
                    String admob_unit_id = admob.getString("admob_unit_id");
                    String admob_banner_id = admob.getString("admob_banner_id");
                    String admob_interstitial_id = admob.getString("admob_interstitial_id");
                    String admob_native_id = admob.getString("admob_native_id");
                    String admob_rewarded_id = admob.getString("admob_rewarded_id");

                    JSONObject max = config.getJSONObject("max");
                    String max_banner_id = max.getString("max_banner_id");
                    String max_interstitial_id = max.getString("max_interstitial_id");
                    String max_native_id = max.getString("max_native_id");
                    String max_rewarded_id = max.getString("max_rewarded_id");

                    JSONObject update = config.getJSONObject("update");
                    boolean update_state = update.getBoolean("update_state");
                    String update_title = update.getString("update_title");
                    String update_msg = update.getString("update_msg");
                    String update_action = update.getString("update_action");
                    String update_text = update.getString("update_text");
                    String update_image = update.getString("update_image");
                    boolean enable_update_closed = update.getBoolean("enable_update_closed");

                    JSONObject cpaBuild = config.getJSONObject("cpabuild");
                    boolean cpaBuildOfferState = cpaBuild.getBoolean("cpabuild_offer_state");
                    String cpaBuildOfferUserId = cpaBuild.getString("cpabuild_offer_user_id");
                    String cpaBuildOfferApiKey = cpaBuild.getString("cpabuild_offer_api_key");
                    String cpaBuildOfferType = cpaBuild.getString("cpabuild_offer_type");

                    JSONObject ogAds = config.getJSONObject("ogads");
                    boolean ogAdsOfferState = ogAds.getBoolean("ogads_offer_state");
                    String ogAdsOfferUserId = ogAds.getString("ogads_offer_user_id");
                    String ogAdsOfferType = ogAds.getString("ogads_offer_type");

                    JSONObject local = config.getJSONObject("local_offer");
                    boolean localOfferState = local.getBoolean("local_offer_state");

                    // All values go to Shared in one call; open() later reads the three offer
                    // flags back from it by key.
                    shared.putSplashData(mode_ads_banner, mode_ads_interstitial, mode_ads_native, mode_ads_rewarded, admob_unit_id,
                            admob_banner_id, admob_interstitial_id, admob_native_id, admob_rewarded_id, max_banner_id, max_interstitial_id, max_native_id,
                            max_rewarded_id, update_state, update_title, update_msg, update_action, update_text, update_image, enable_update_closed,
                            cpaBuildOfferState,  cpaBuildOfferUserId,  cpaBuildOfferApiKey, cpaBuildOfferType, ogAdsOfferState, ogAdsOfferUserId, ogAdsOfferType
                            , localOfferState);

                    Log.e(TAG, "Json parsing: " + admob_banner_id);


                    // If the counter is still running, its thread calls open() when it ends and
                    // finds this flag set.
                    dataIsLoaded = true;
                    if (timeIsFinish){
                        open();
                    }

                }catch (JSONException e){
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    // Volley delivers responses on the main thread, so the views can be changed
                    // here directly.
                    relativeLayoutNoWifi.setVisibility(View.VISIBLE);
                    btnTryAgain.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Online too, a config that did not come shows the retry layout
                relativeLayoutNoWifi.setVisibility(View.VISIBLE);
                btnTryAgain.setEnabled(true);
            }

        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No parameters are added to the request.
                return new HashMap<String, String>();
            }
        };

        // Caching is off, so every attempt, including a retry, asks the server for a fresh config
        // rather than reading a stored response.
        request.setShouldCache(false);
        requestQueue.add(request);

    }

    /**
     * Logs one debug line, then starts the activity; a null intent is skipped.
     */
    public static void safedk_SplashActivity_startActivity(SplashActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ixdaTia/extremesco/activity/SplashActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
