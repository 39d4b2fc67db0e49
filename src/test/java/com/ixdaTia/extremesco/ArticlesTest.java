/*
 * Drives MainActivity and DetailsActivity under Robolectric and checks what the article list
 * shows, how a rewarded video unlocks a VIP row, and what the details screen does. setUp runs
 * App.serve before every test. A test that needs a different server answer edits files under the
 * returned data path before it builds its activity. The static helpers rows, listed and tap read
 * and press the RecyclerView the way a user sees it. Stored values in Shared and PrefIsShow set
 * the ad mode and the unlocked positions before the activity is set up.
 */
package com.ixdaTia.extremesco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.ads.AdView;
import com.ixdaTia.extremesco.activity.DetailsActivity;
import com.ixdaTia.extremesco.activity.FirstActivity;
import com.ixdaTia.extremesco.activity.MainActivity;
import com.ixdaTia.extremesco.utils.PrefIsShow;
import com.ixdaTia.extremesco.utils.Shared;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 6, 7 and 8: the article list, the unlock by rewarded video, and the details. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    /**
     * Root of the served files; tests write under it to change what the feed returns.
     */
    private Path data;

    @Before
    public void setUp() throws Exception {
        data = App.serve();
    }

    /** Each row of the list: "ad", or the article's title with " VIP" when its badge shows. */
    static List<String> rows(Activity main) {
        // Binds a fresh holder for each adapter position rather than reading the attached
        // children, so rows scrolled off screen are still listed.
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Unchecked cast so createViewHolder and bindViewHolder accept a plain ViewHolder whatever
        // the adapter's own holder type is.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        // A list with no adapter yet gives an empty result, which lets listed keep polling.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View vip = holder.itemView.findViewById(R.id.layout_vip);
            // Only article rows carry layout_vip, so a row without it counts as an ad; the suffix
            // reflects the badge's visibility, not the article's stored state.
            rows.add(vip == null ? "ad" : ((TextView) holder.itemView.findViewById(R.id.text_title)).getText()
                    + (vip.getVisibility() == View.VISIBLE ? " VIP" : ""));
        }
        return rows;
    }

    static boolean listed(Activity main, int rows) {
        // Returns what App.waitFor gives for an exact row count within 10 seconds; a list that
        // overshoots the count also fails.
        return App.waitFor(() -> rows(main).size() == rows, 10000);
    }

    /** Taps the row as a user would, and returns the rows' holder. */
    static void tap(Activity main, int position) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Scrolling first makes the RecyclerView lay out a holder for the position, since
        // findViewHolderForAdapterPosition only finds attached holders.
        list.scrollToPosition(position);
        App.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        // Clicking the holder's itemView runs the adapter's own click listener, as a real tap
        // would.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void listShowsEveryArticleWithBadgesAndAnAdBeforeEveryFifth() throws Exception {
        Activity main = App.toList();
        // Twelve rows are the ten articles plus two ads: four articles, an ad at index 4, four
        // more, an ad at index 9, then the last two.
        assertTrue(listed(main, 12));
        assertEquals(Arrays.asList("Warm up before you ride", "Pick the right helmet", "Read the wave before you drop in VIP",
                "Breathe at altitude", "ad", "Pack a light rope kit VIP", "Land a jump on both feet",
                "Fall without hurting your wrists VIP", "Plan your line down the slope", "ad", "Keep your board waxed VIP",
                "Check the wind before you jump"), rows(main));
    }

    @Test
    public void offlineListShowsNoWifiAndTryAgainLoads() {
        // The admob native mode is stored without a unit id, so the list builds with no ads.
        new Shared(RuntimeEnvironment.getApplication()).putString("ModeAdsNative", "admob");
        ConnectivityManager connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the activity show its no-wifi panel on setup.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View noWifi = main.findViewById(R.id.layout_no_wifi);
        assertEquals(View.VISIBLE, noWifi.getVisibility());
        // Waiting a second without rows shows the list does not load while offline.
        assertFalse(App.waitFor(() -> !rows(main).isEmpty(), 1000));

        // A connected mobile network is enough for Try Again to load.
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_MOBILE, 0, true, true));
        main.findViewById(R.id.btn_try_again).performClick();
        // No native unit id is stored, so the ten articles come without ads.
        assertTrue(listed(main, 10));
        assertEquals(View.GONE, noWifi.getVisibility());
    }

    @Test
    public void aLongFeedMixesTheFiveAdsThatTheLoaderGives() throws Exception {
        JSONArray tips = new JSONArray();
        for (int i = 0; i < 24; i++) {
            tips.put(new JSONObject().put("title", "Tip " + i).put("written", "").put("state", "free").put("imageURL", ""));
        }
        // Writing the 24 tips over the feed file makes the activity load this feed instead of the
        // ten articles.
        App.write(data, "tips.example/sn9ous/i am fish.json", new JSONObject().put("tips", tips).toString());
        Shared shared = new Shared(RuntimeEnvironment.getApplication());
        shared.putString("ModeAdsNative", "admob");
        shared.putString("AdmobNativeUnitId", "unit");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 29 rows are the 24 tips plus five ads.
        assertTrue(listed(main, 29));
        // Rows 3 to 5 show that the first ad still sits at index 4, after four tips.
        assertEquals(Arrays.asList("Tip 3", "ad", "Tip 4"), rows(main).subList(3, 6));
    }

    @Test
    public void savedUnlocksPastTheEndOfTheFeedAreSkipped() {
        new Shared(RuntimeEnvironment.getApplication()).putString("ModeAdsNative", "admob");
        // Position 30 lies past the ten-article feed; the list must still build, and position 2
        // must still show as unlocked.
        PrefIsShow.saveArray(RuntimeEnvironment.getApplication(), "30");
        PrefIsShow.saveArray(RuntimeEnvironment.getApplication(), "2");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(listed(main, 10));
        assertEquals("Read the wave before you drop in", rows(main).get(2));
    }

    @Test
    public void watchingTheRewardedVideoUnlocksAVipArticle() throws Exception {
        Activity main = App.toList();
        assertTrue(listed(main, 12));
        tap(main, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button unlock = dialog.findViewById(R.id.btn_show_ad);
        // The unlock button stays disabled until the rewarded video has loaded.
        assertTrue(App.waitFor(unlock::isEnabled, 3000));
        assertEquals(main.getString(R.string.text_unlock_ad), unlock.getText().toString());
        unlock.performClick();
        // The reward handler clears the badge on row 2 and saves its position, as the next
        // assertion shows.
        assertTrue(App.waitFor(() -> rows(main).get(2).equals("Read the wave before you drop in"), 3000));
        assertEquals(Arrays.asList("2"), PrefIsShow.loadArray(main));

        // The video is used up: the next VIP article waits for a new one, and Close unlocks nothing.
        tap(main, 5);
        dialog = ShadowDialog.getLatestDialog();
        Button waiting = dialog.findViewById(R.id.btn_show_ad);
        assertEquals("Loading...", waiting.getText().toString());
        assertFalse(waiting.isEnabled());
        // Pausing and resuming the list activity is what starts the next rewarded load here, which
        // enables the waiting button.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(App.waitFor(waiting::isEnabled, 3000));
        // Close dismisses the dialog and leaves row 5 locked.
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Pack a light rope kit VIP", rows(main).get(5));

        // A new MainActivity reads the saved positions, so row 2 stays unlocked across activities
        // while position 5 was never saved.
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(listed(again, 12));
        assertEquals("Read the wave before you drop in", rows(again).get(2));
        assertEquals(Arrays.asList("2"), PrefIsShow.loadArray(main));
    }

    @Test
    public void freeArticleOpensItsDetails() throws Exception {
        Activity main = App.toList();
        assertTrue(listed(main, 12));
        tap(main, 1);
        // Row 1 is a free article, so the tap opens DetailsActivity without a dialog.
        Activity details = App.next(main);
        assertTrue(details instanceof DetailsActivity);
        assertEquals("Pick the right helmet", ((TextView) details.findViewById(R.id.text_title)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.text_article)).getText().toString().startsWith("Pick the right helmet: "));
        // The banner AdView is added to layoutAd after setup, so the test polls up to two seconds
        // for it.
        assertTrue(App.waitFor(() -> ((FrameLayout) details.findViewById(R.id.layoutAd)).getChildAt(0) instanceof AdView, 2000));

        details.findViewById(R.id.btn_rate).performClick();
        assertEquals(Intent.ACTION_VIEW, App.started(details).getAction());
        details.findViewById(R.id.btn_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, App.started(details).getAction());
        details.findViewById(R.id.btn_home).performClick();
        assertEquals(FirstActivity.class.getName(), App.started(details).getComponent().getClassName());

        // A fresh DetailsActivity started directly shows how the back press behaves.
        Activity back = App.start(new Intent(main, DetailsActivity.class));
        back.onBackPressed();
        // Back does not finish the screen at once; it finishes within six seconds.
        assertFalse(back.isFinishing());
        assertTrue(App.waitFor(back::isFinishing, 6000));
    }
}
