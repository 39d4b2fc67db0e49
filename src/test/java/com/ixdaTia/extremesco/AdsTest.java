/*
 * Runs the app end to end under Robolectric with each ad mode set in the served config. It checks
 * which ad views appear on Home, the article list and the details, and that every screen change
 * still happens. startReadAndGoBack drives the shared path through App, while moveOn closes offer
 * interstitials on the way and records their titles. The last two tests build ad objects directly
 * on a LoginActivity to check OffersSdk's interstitial with no offer and AdsManager's time limit.
 */
package com.ixdaTia.extremesco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixdaTia.extremesco.activity.LoginActivity;
import com.ixdaTia.extremesco.ads.AdmobAd;
import com.ixdaTia.extremesco.ads.AdsManager;
import com.ixdaTia.extremesco.ads.MaxAd;
import com.ixdaTia.extremesco.ads.OffersSdk;
import com.ixdaTia.extremesco.utils.Shared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Job 9: the ads of each mode, and the moves of jobs 4, 6 and 8 that go through them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * A fresh temporary copy of the served data, so a config edit in one test does not reach the
     * next.
     */
    private Path data;
    /** The offers that the offer interstitials showed. */
    private final List<String> offersShown = new ArrayList<>();

    /**
     * JUnit builds a new AdsTest for each test method, so offersShown starts empty and serve()
     * runs before every test.
     */
    @Before
    public void setUp() throws Exception {
        data = App.serve();
    }

    private static View adOf(Activity activity) {
        // getChildAt(0) returns null for an empty container, which is how "no ad" is detected.
        return ((FrameLayout) activity.findViewById(R.id.layoutAd)).getChildAt(0);
    }

    /** Waits for the move; an offer interstitial that shows first is closed, which moves on. */
    private void moveOn(BooleanSupplier movedOn) {
        // Each poll first closes a showing dialog that has an offer title, because that close is
        // what lets the move go on, and then checks the move; 10 seconds of real time are allowed
        // before the assertion fails.
        assertTrue(App.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.offer_title) != null) {
                offersShown.add(((TextView) dialog.findViewById(R.id.offer_title)).getText().toString());
                dialog.findViewById(R.id.btn_close).performClick();
            }
            return movedOn.getAsBoolean();
        }, 10000));
    }

    /** Start on Home, the first (free) article, Back on its details; returns Home, the list and the details. */
    private Activity[] startReadAndGoBack(String banner, String interstitial, String nativeAd, String rewarded) throws Exception {
        App.config(data, config -> config.put("mode_ads_banner", banner).put("mode_ads_interstitial", interstitial)
                .put("mode_ads_native", nativeAd).put("mode_ads_rewarded", rewarded));
        Activity home = App.toHome();
        home.findViewById(R.id.btn_start).performClick();
        // peekNextStartedActivity does not consume the intent, so App.next can still take it and
        // start it.
        moveOn(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity main = App.next(home);
        assertTrue(ArticlesTest.listed(main, 12));
        ArticlesTest.tap(main, 0);
        moveOn(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity details = App.next(main);
        // The banner wait is not asserted: with no banner mode it just times out after 2 seconds
        // and the test goes on.
        App.waitFor(() -> adOf(details) != null, 2000);
        details.onBackPressed();
        // Back starts the interstitial step; the details screen finishing is the move that moveOn
        // waits for.
        moveOn(details::isFinishing);
        return new Activity[]{home, main, details};
    }

    @Test
    public void admobAds() throws Exception {
        Activity[] screens = startReadAndGoBack("admob", "admob", "admob", "admob");
        assertTrue(adOf(screens[0]) instanceof NativeAdView);
        // Index 4, the fifth row, is where the native ad is expected in this mode.
        assertEquals("ad", ArticlesTest.rows(screens[1]).get(4));
        assertTrue(adOf(screens[2]) instanceof AdView);
    }

    @Test
    public void maxAdsAndItsRewardedVideoUnlocks() throws Exception {
        Activity[] screens = startReadAndGoBack("max", "max", "max", "max");
        assertTrue(adOf(screens[0]) instanceof MaxAdView);
        assertTrue(adOf(screens[1]) instanceof MaxAdView);
        assertTrue(adOf(screens[2]) instanceof MaxAdView);

        // Index 2 is a locked article. Its dialog's unlock button becomes enabled only once the
        // rewarded ad can be shown, and clicking it must make the row show the article title.
        ArticlesTest.tap(screens[1], 2);
        Button unlock = ShadowDialog.getLatestDialog().findViewById(R.id.btn_show_ad);
        assertTrue(App.waitFor(unlock::isEnabled, 3000));
        unlock.performClick();
        assertTrue(App.waitFor(() -> ArticlesTest.rows(screens[1]).get(2).equals("Read the wave before you drop in"), 3000));
    }

    @Test
    public void offerAdsShowOffersOfTheirFeeds() throws Exception {
        // Each of the four modes is set to a different offer source.
        Activity[] screens = startReadAndGoBack("cpabuild", "local_offer", "cpa", "ogads");
        assertTrue(adOf(screens[0]).findViewById(R.id.offer_title) != null);
        assertEquals("ad", ArticlesTest.rows(screens[1]).get(9));
        String banner = ((TextView) adOf(screens[2]).findViewById(R.id.offer_title)).getText().toString();
        assertTrue(banner, Arrays.asList("Puzzle Quest - install", "Coin Farm - install", "Survey Club - sign up").contains(banner));
        // Three moves pass through moveOn (Start, the article tap and Back), and each met one
        // offer interstitial, which gives 3 titles.
        assertEquals(3, offersShown.size());
        // containsAll allows the same offer to be shown more than once.
        assertTrue(String.valueOf(offersShown), Arrays.asList("Trail Maps", "Surf Report").containsAll(offersShown));
    }

    @Test
    public void noModeShowsNoAdAndStillMovesOn() throws Exception {
        // Only the native mode is set. moveOn would fail if any move stalled, so reaching these
        // asserts shows the screens still advance without a banner or an interstitial.
        Activity[] screens = startReadAndGoBack("", "", "admob", "");
        assertNull(adOf(screens[2]));
        assertTrue(offersShown.isEmpty());
    }

    @Test
    public void offerInterstitialWithNoOfferClosesAtOnce() {
        // A set-up LoginActivity serves only as the context for OffersSdk.
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        OffersSdk offersSdk = new OffersSdk(activity);
        offersSdk.createInterstitial(1, "Test", new OffersSdk.InterstitialAdCallback() {
            public void onInterstitialLoaded() {
                calls.add("loaded");
            }

            public void onInterstitialFailedToLoad(String error) {
                calls.add("failed");
            }

            public void onInterstitialOpen() {
                calls.add("open");
            }

            public void onInterstitialClicked() {
                calls.add("clicked");
            }

            public void onInterstitialClosed() {
                calls.add("closed");
            }
        });
        // No offer was loaded, so showing reports failure and then closure before the call
        // returns, and it opens no dialog.
        offersSdk.showInterstitialAd();
        assertEquals(Arrays.asList("failed", "closed"), calls);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loadingWaitsForTheInterstitialAtMostTheGivenSeconds() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Shared shared = new Shared(activity);
        AdmobAd admobAd = new AdmobAd(activity);
        List<Boolean> answers = new ArrayList<>();
        // Each answer from AdsManager is appended, so the list keeps the order of the three runs.
        AdsManager.Callback callback = answers::add;

        // admob with no unit id never loads: the loading gives up after 5 seconds
        shared.putString("ModeAdsInterstitial", "admob");
        admobAd.createInterstitial();
        new AdsManager(activity, 5, admobAd, new MaxAd(activity, shared), new OffersSdk(activity), shared, callback).execute();
        // 4.5 s of looper time is under the 5 s limit, so there is no answer yet and the loading
        // dialog still shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertTrue(answers.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // One more second makes 5.5 s, past the limit, so false is answered and the dialog is
        // closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Arrays.asList(false), answers);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a loaded ad is shown without waiting
        shared.putString("AdmobInterstitialUnitId", "unit");
        admobAd.createInterstitial();
        new AdsManager(activity, 5, admobAd, new MaxAd(activity, shared), new OffersSdk(activity), shared, callback).execute();
        // The second run answers true within 0.6 s, well under the 5 s limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList(false, true), answers);

        // no mode: nothing to wait for
        shared.putString("ModeAdsInterstitial", "");
        new AdsManager(activity, 5, admobAd, new MaxAd(activity, shared), new OffersSdk(activity), shared, callback).execute();
        // With the mode empty, false arrives within 0.6 s instead of after the limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList(false, true, false), answers);
    }
}
