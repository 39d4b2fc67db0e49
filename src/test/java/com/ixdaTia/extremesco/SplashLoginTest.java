/*
 * Covers the splash, which loads the served config, stores its values and opens LoginActivity, and
 * the login screen, which saves the user and opens the offer grid. The splash tests remove or edit
 * the served config.json and switch the shadow ConnectivityManager between offline and online to
 * reach the no-wifi panel and the Try Again path. NAMES maps each stored key to its spot in the
 * config so that one loop can check every stored value. The login tests press btn_login and read
 * back Shared, the toasts and the next started activity.
 */
package com.ixdaTia.extremesco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.ixdaTia.extremesco.activity.AppsActivity;
import com.ixdaTia.extremesco.activity.LoginActivity;
import com.ixdaTia.extremesco.utils.Shared;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Jobs 1 and 2: the splash and the login. */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {

    /** Each stored name and where the config holds its value. */
    private static final String NAMES = "ModeAdsBanner=mode_ads_banner ModeAdsInterstitial=mode_ads_interstitial"
            + " ModeAdsNative=mode_ads_native ModeAdsRewardedVideo=mode_ads_rewarded AdmobUnitId=admob.admob_unit_id"
            + " AdmobBannerUnitId=admob.admob_banner_id AdmobInterstitialUnitId=admob.admob_interstitial_id"
            + " AdmobNativeUnitId=admob.admob_native_id AdmobRewardedUnitId=admob.admob_rewarded_id"
            + " MaxBannerUnitId=max.max_banner_id MaxInterstitialUnitId=max.max_interstitial_id MaxNativeUnitId=max.max_native_id"
            + " MaxRewardedUnitId=max.max_rewarded_id UpdateState=update.update_state UpdateTitle=update.update_title"
            + " UpdateMsg=update.update_msg UpdateAction=update.update_action UpdateText=update.update_text"
            + " UpdateImage=update.update_image EnableUpdateClosed=update.enable_update_closed"
            + " CpaBuildOfferState=cpabuild.cpabuild_offer_state CpaBuildOfferUserId=cpabuild.cpabuild_offer_user_id"
            + " CpaBuildOfferApiKey=cpabuild.cpabuild_offer_api_key CpaBuildOfferType=cpabuild.cpabuild_offer_type"
            + " OfferOgAdsOfferState=ogads.ogads_offer_state OfferOgAdsOfferPubId=ogads.ogads_offer_user_id"
            + " OfferOgAdsOfferType=ogads.ogads_offer_type LocalOfferState=local_offer.local_offer_state";

    /**
     * Root of the served files; the config lives under it at
     * config-server.example/data/config.json.
     */
    private Path data;

    @Before
    public void setUp() throws Exception {
        data = App.serve();
    }

    @Test
    public void splashCountsStoresTheConfigAndOpensLogin() throws Exception {
        Activity splash = App.launch();
        TextView loading = splash.findViewById(R.id.loading);
        // App.next returns once the splash has started its next activity, which must be the login.
        assertTrue(App.next(splash) instanceof LoginActivity);
        // The loading counter ends at 100 when the splash moves on.
        assertEquals("-- 100 --", loading.getText().toString());

        JSONObject config = new JSONObject(new String(Files.readAllBytes(data.resolve("config-server.example/data/config.json")),
                StandardCharsets.UTF_8)).getJSONObject("config");
        Shared shared = new Shared(splash);
        // For "UpdateState=update.update_state" the key is UpdateState, holder is config's
        // "update" object, and the value is its update_state entry.
        for (String name : NAMES.split(" ")) {
            String[] path = name.split("=")[1].split("\\.");
            JSONObject holder = path.length == 1 ? config : config.getJSONObject(path[0]);
            Object value = holder.get(path[path.length - 1]);
            String key = name.split("=")[0];
            // A boolean is read with the opposite of the expected value as the default, so a key
            // that was never stored fails the check; strings default to null for the same reason.
            Object stored = value instanceof Boolean ? shared.getBoolean(key, !(Boolean) value) : shared.getString(key, null);
            assertEquals(key, value, stored);
        }
        // The country code is stored by the splash as well, and the served answer gives US.
        assertEquals("US", shared.getString("shared_country_code", ""));
    }

    @Test
    public void offlineShowsTheNoWifiPanelAndTryAgainMovesOnOnceOnline() throws Exception {
        ConnectivityManager connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        Path config = data.resolve("config-server.example/data/config.json");
        byte[] body = Files.readAllBytes(config);
        // Deleting the config makes the load fail while no network is set, so the panel shows.
        Files.delete(config);
        Activity splash = App.launch();
        View noWifi = splash.findViewById(R.id.layout_no_wifi);
        assertTrue(App.waitFor(() -> noWifi.getVisibility() == View.VISIBLE, 10000));

        Files.write(config, body);
        splash.findViewById(R.id.btn_try_again).performClick();
        // The file is back, yet Try Again still starts nothing while the network is off, so it
        // checks the connection before loading.
        assertFalse("Try Again does nothing while offline",
                App.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 1500));

        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        splash.findViewById(R.id.btn_try_again).performClick();
        assertTrue(App.next(splash) instanceof LoginActivity);
    }

    @Test
    public void configServerErrorShowsTryAgainWhichLoadsItAgain() throws Exception {
        Path config = data.resolve("config-server.example/data/config.json");
        byte[] body = Files.readAllBytes(config);
        Files.delete(config);
        Activity splash = App.launch();
        // The network is on here, so a failed config request alone shows the same no-wifi panel.
        assertTrue(App.waitFor(() -> splash.findViewById(R.id.layout_no_wifi).getVisibility() == View.VISIBLE, 10000));
        Files.write(config, body);
        splash.findViewById(R.id.btn_try_again).performClick();
        assertTrue(App.next(splash) instanceof LoginActivity);
    }

    @Test
    public void configMissingAKeyStaysOnTheSplash() throws Exception {
        // One key missing from the config must stop the splash from moving on.
        App.config(data, config -> config.getJSONObject("local_offer").remove("local_offer_state"));
        Activity splash = App.launch();
        assertFalse(App.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 6000));
        // ModeAdsBanner stays unstored, so the missing key also stops at least that value from
        // being saved.
        assertEquals("", new Shared(splash).getString("ModeAdsBanner", ""));
    }

    @Test
    public void loginSavesTheUserAndOpensTheOfferGrid() throws Exception {
        Activity login = App.toLogin();
        // App.login fills in the fields, taps login and returns the activity that was started,
        // which must be AppsActivity.
        assertTrue(App.login(login, "rider", "secret") instanceof AppsActivity);
        Shared shared = new Shared(login);
        assertEquals("rider", shared.getString(Config.Username, ""));
        assertEquals("secret", shared.getString(Config.Password, ""));
        assertTrue(shared.getBoolean(Config.IsLogin, false));
        // Login finishes itself, so back does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldsShowAToastEachAndSaveNothing() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(ShadowToast.showedToast("Please: Put Your Username"));
        // With both fields empty, one press shows two toasts, one for each field.
        assertTrue(ShadowToast.showedToast("Please: Put Your Password"));

        ((TextView) login.findViewById(R.id.edit_user)).setText("rider");
        login.findViewById(R.id.btn_login).performClick();
        // The second press adds only the password toast, making three in all.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Please: Put Your Password", ShadowToast.getTextOfLatestToast());
        assertFalse(new Shared(login).getBoolean(Config.IsLogin, false));
        assertEquals("", new Shared(login).getString(Config.Username, ""));
        // Neither press saved the login flag or username, and neither started an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
