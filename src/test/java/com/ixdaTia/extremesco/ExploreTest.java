package com.ixdaTia.extremesco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() throws Exception {
        App.serve();
        Activity apps = App.toApps();
        RecyclerView grid = apps.findViewById(R.id.recycler_apps);
        App.waitFor(() -> grid.getAdapter().getItemCount() >= 6, 10000);
        App.waitFor(() -> false, 1000);
        System.out.println("APPS " + App.texts(apps) + " country " + com.ixdaTia.extremesco.utils.Utils.getCountryCode(apps));
        App.swipeLeft(apps.findViewById(R.id.view));
        Activity home = App.next(apps);
        App.waitFor(() -> false, 2000);
        System.out.println("HOME " + App.texts(home));
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + (d == null ? null : App.texts(d.getWindow().getDecorView())));
        home.findViewById(R.id.btn_start).performClick();
        Activity main = App.next(home);
        App.waitFor(() -> false, 2000);
        System.out.println("MAIN " + App.texts(main));
    }
}
