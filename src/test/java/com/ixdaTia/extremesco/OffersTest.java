/*
 * Tests the offer grid in AppsActivity and the GetOffers feed calls that other screens rely on.
 * Each feed call runs through load, which builds a fresh Offers subclass, waits for its callback
 * and insists on exactly one answer: a sorted list of offer ids, or the VolleyError that was
 * passed in. Which feeds the combined calls ask depends on the state, type and country code stored
 * in Shared, so each test stores these first. errorsAndEmptyFeedsFail rewrites or deletes the
 * served CPA_BUILD file to produce bad answers.
 */
package com.ixdaTia.extremesco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.ixdaTia.extremesco.activity.FirstActivity;
import com.ixdaTia.extremesco.ads.GetOffers;
import com.ixdaTia.extremesco.model.Apps;
import com.ixdaTia.extremesco.utils.Shared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** Job 3, the offer grid, and the feed rules of GetOffers that jobs 4, 6 and 9 show. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    /**
     * Path of the getOffersCpaBuild feed under the served data root, used to overwrite or delete
     * it.
     */
    private static final String CPA_BUILD = "cpabuild.com/public/offers/feed.php";

    private Path data;
    private Shared shared;

    @Before
    public void setUp() throws Exception {
        data = App.serve();
        shared = new Shared(RuntimeEnvironment.getApplication());
    }

    @Test
    public void gridShowsTheKeptOffersByPayoutAndOpensThem() throws Exception {
        Activity apps = App.toApps();
        RecyclerView grid = apps.findViewById(R.id.recycler_apps);
        // CPA Build of category 1, every OGAds offer, the local offers that are on and for this country
        List<String> expected = Arrays.asList("Coin Farm - install", "Word Master", "Puzzle Quest - install", "Racing Pro",
                "Surf Report", "Trail Maps");
        List<String> names = new ArrayList<>();
        assertTrue(String.valueOf(names), App.waitFor(() -> {
            names.clear();
            for (int i = 0; i < grid.getChildCount(); i++) {
                names.add(((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
            }
            return names.equals(expected);
        }, 10000));

        grid.getChildAt(1).performClick();
        // Grid child 1 has a link that cannot be opened, so tapping it must start no activity.
        assertNull("a bad link opens nothing", shadowOf(apps).getNextStartedActivity());
        grid.getChildAt(0).performClick();
        Intent link = App.started(apps);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://cpabuild.com/click/12", link.getDataString());

        // Swiping left on the grid's view moves to Home, and the six shown offers go along in the
        // appsData extra.
        App.swipeLeft(apps.findViewById(R.id.view));
        Intent home = App.started(apps);
        assertEquals(FirstActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(6, ((List<?>) home.getSerializableExtra("appsData")).size());
    }

    @Test
    public void eachFeedKeepsItsOffers() {
        shared.putString("shared_country_code", "US");
        // Type "2" keeps only offer 13; "all" keeps 11, 12 and 13.
        assertEquals(Arrays.asList(13), load(offers -> offers.getOffersCpaBuild("2", "NativeAd:", "Test", offers.cb)));
        // Ids come back sorted by the callback, so these lists do not depend on the feed's order.
        assertEquals(Arrays.asList(11, 12, 13), load(offers -> offers.getOffersCpaBuild("all", "NativeAd:", "Test", offers.cb)));
        assertEquals(Arrays.asList(21, 22), load(offers -> offers.getOffersOgAds("all", "NativeAd:", "Test", offers.cb)));
        // 33 is off and 34 is for other countries
        assertEquals(Arrays.asList(31, 32), load(offers -> offers.getOffersLocal(offers.cb)));
    }

    @Test
    public void combinedCallsAskTheFeedsThatAreOnAndAnswerOnce() {
        shared.putString("shared_country_code", "US");
        shared.putBoolean("CpaBuildOfferState", true);
        shared.putBoolean("LocalOfferState", true);
        shared.putString("CpaBuildOfferType", "2");
        // getAllOffers returns all three getOffersCpaBuild ids even though type "2" is stored, and
        // getOgAds is skipped because its state is off.
        assertEquals(Arrays.asList(11, 12, 13, 31, 32), load(offers -> offers.getAllOffers("NativeAd:", "Test", offers.cb)));
        // getAppInstallOffers does apply the stored type "2", which narrows the getOffersCpaBuild
        // part to 13.
        assertEquals(Arrays.asList(13, 31, 32), load(offers -> offers.getAppInstallOffers("AppInRecycleView:", "Test", offers.cb)));
        shared.putBoolean("OfferOgAdsOfferState", true);
        assertEquals(Arrays.asList(13, 21, 22, 31, 32), load(offers -> offers.getAppInstallOffers("AppInRecycleView:", "Test", offers.cb)));
    }

    @Test
    public void errorsAndEmptyFeedsFail() throws Exception {
        // With no feed state stored as on, the combined call fails instead of answering an empty
        // list.
        assertTrue("no feed on", load(offers -> offers.getAllOffers("NativeAd:", "Test", offers.cb)) instanceof VolleyError);
        // No country code is stored in this test, and getOffersOgAds fails without one.
        assertTrue("no country", load(offers -> offers.getOffersOgAds("all", "NativeAd:", "Test", offers.cb)) instanceof VolleyError);
        App.write(data, CPA_BUILD, "[]");
        assertTrue("empty", load(offers -> offers.getOffersCpaBuild("all", "NativeAd:", "Test", offers.cb)) instanceof VolleyError);
        App.write(data, CPA_BUILD, "{\"error\": \"bad key\"}");
        assertTrue("not a list", load(offers -> offers.getOffersCpaBuild("all", "NativeAd:", "Test", offers.cb)) instanceof VolleyError);
        Files.delete(data.resolve(CPA_BUILD));
        assertTrue("server error", load(offers -> offers.getOffersCpaBuild("all", "NativeAd:", "Test", offers.cb)) instanceof VolleyError);
        // A failing feed leaves the others' offers.
        shared.putBoolean("CpaBuildOfferState", true);
        shared.putBoolean("LocalOfferState", true);
        // With the getOffersCpaBuild file deleted and the local feed on, the combined call still
        // answers with 31 and 32 instead of failing.
        assertEquals(Arrays.asList(31, 32), load(offers -> offers.getAllOffers("NativeAd:", "Test", offers.cb)));
    }

    /** A GetOffers whose callback keeps the one answer. */
    private static class Offers extends GetOffers {
        /**
         * Every callback call is appended, so a second answer would make load fail its "answered
         * once" check.
         */
        final List<Object> answers = new ArrayList<>();
        final Callback cb = new Callback() {
            @Override
            public void onOffersLoaded(ArrayList<Apps> apps) {
                List<Integer> ids = new ArrayList<>();
                for (Apps app : apps) {
                    ids.add(app.getAppId());
                }
                // Natural-order sort makes the compared id lists independent of the order in which
                // feeds answer.
                ids.sort(null);
                answers.add(ids);
            }

            @Override
            public void onOffersFailedToLoad(VolleyError error) {
                answers.add(error);
            }
        };

        Offers(Shared shared) {
            // Each Offers starts from an empty list and the test's Shared, so earlier calls leave
            // no offers behind.
            super(RuntimeEnvironment.getApplication(), new ArrayList<>(), shared);
        }
    }

    private Object load(Consumer<Offers> call) {
        Offers offers = new Offers(shared);
        call.accept(offers);
        assertTrue(App.waitFor(() -> !offers.answers.isEmpty(), 10000));
        // Idles 300 ms after the first answer so that a late second callback has time to arrive
        // before the count is checked.
        App.waitFor(() -> false, 300);
        assertEquals("answered once", 1, offers.answers.size());
        // The answer is either a sorted List of Integer ids or a VolleyError.
        return offers.answers.get(0);
    }
}
