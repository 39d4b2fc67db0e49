/*
 * Checks the Home screen (FirstActivity), the Privacy screen, and the update and rating dialogs
 * that Home shows on setup. Each test serves the data first; one edits the served config through
 * App.config, and others store the update flags in Shared directly before building FirstActivity.
 * Intents the screens start are read back with App.started or the Robolectric shadow, and the
 * ShadowDialog list gives the dialogs shown in the current test. Whether Home shows the update
 * dialog or the rating dialog depends on the stored update state, and the rating dialog also
 * depends on whether the user has already rated.
 */
package com.ixdaTia.extremesco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixdaTia.extremesco.activity.FirstActivity;
import com.ixdaTia.extremesco.activity.PrivacyActivity;
import com.ixdaTia.extremesco.utils.Shared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;
import java.util.Arrays;

/** Jobs 4, 5 and 10: Home, Privacy, and the update and rating dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Store address that both the Home rate button and the rating dialog's Rate now must open.
     */
    private static final String STORE = "market://details?id=com.ixdaTia.extremesco";

    private Path data;

    @Before
    public void setUp() throws Exception {
        data = App.serve();
    }

    @Test
    public void homeShowsOffersAnAdAndItsButtonsWork() throws Exception {
        Activity home = App.toHome();
        RecyclerView offers = home.findViewById(R.id.recycler_apps);
        // Offers load asynchronously, so the test waits up to ten seconds for the grid to get
        // children.
        assertTrue(App.waitFor(() -> offers.getChildCount() > 0, 10000));
        offers.getChildAt(0).performClick();
        assertEquals("https://cpabuild.com/click/12", App.started(home).getDataString());
        // With native mode on, Home puts a NativeAdView into layoutAd by the end of setup.
        assertTrue(((FrameLayout) home.findViewById(R.id.layoutAd)).getChildAt(0) instanceof NativeAdView);
        // update_state is false: the rating dialog
        assertTrue(App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Later"));

        home.findViewById(R.id.btn_rate).performClick();
        assertEquals(STORE, App.started(home).getDataString());
        home.findViewById(R.id.btn_share).performClick();
        Intent share = App.started(home);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; its text must end with the package's
        // store id.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.ixdaTia.extremesco"));
        home.findViewById(R.id.btn_privacy).performClick();
        assertTrue(App.next(home) instanceof PrivacyActivity);
    }

    @Test
    public void privacyShowsThePolicyAndItsToolbarWorks() throws Exception {
        Activity home = App.toHome();
        home.findViewById(R.id.btn_privacy).performClick();
        Activity privacy = App.next(home);
        String policy = ((TextView) privacy.findViewById(R.id.text_privacy)).getText().toString();
        // The policy is rendered from HTML, so the heading text is present and no raw h3 tag is
        // left.
        assertTrue(policy, policy.contains("What the app stores") && !policy.contains("<h3>"));
        privacy.findViewById(R.id.btn_back).performClick();
        assertTrue(privacy.isFinishing());

        // A second PrivacyActivity is built directly to test its home button apart from back.
        privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.btn_home).performClick();
        assertEquals(FirstActivity.class.getName(), App.started(privacy).getComponent().getClassName());
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void updateDialogShowsTheStoredUpdateInsteadOfRating() throws Exception {
        // With enable_update_closed false the dialog must not be cancelable.
        App.config(data, config -> config.getJSONObject("update").put("update_state", true).put("enable_update_closed", false));
        Activity home = App.toHome();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("A new version is out", "Update to get the newest tips.", "Update now"),
                App.texts(update.getWindow().getDecorView()));
        assertFalse(shadowOf(update).isCancelable());
        update.findViewById(R.id.btn_update).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.ixdaTia.extremesco", App.started(home).getDataString());
        // Only one dialog in the test shows that the update dialog replaces the rating dialog
        // rather than stacking with it.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void updateDialogClosesOnlyWhenAllowed() {
        Shared shared = new Shared(RuntimeEnvironment.getApplication());
        // Setting the stored flags directly skips the splash, because FirstActivity reads them
        // from Shared.
        shared.putBoolean("UpdateState", true);
        shared.putBoolean("EnableUpdateClosed", true);
        Robolectric.buildActivity(FirstActivity.class).setup();
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    @Test
    public void ratingIsOfferedUntilRated() {
        Activity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Dialog rating = ShadowDialog.getLatestDialog();
        // Later closes the dialog without marking the app as rated.
        rating.findViewById(R.id.btn_later).performClick();
        assertFalse(rating.isShowing());

        home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        rating = ShadowDialog.getLatestDialog();
        // The second launch shows the rating dialog again, making two in this test.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        rating.findViewById(R.id.btn_rate_now).performClick();
        assertFalse(rating.isShowing());
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());

        Robolectric.buildActivity(FirstActivity.class).setup();
        // After Rate now, a third launch adds no dialog, so the count stays at two.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
