package com.ixdaTia.extremesco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app's start (README): launches the LAUNCHER activity on the stand-in servers and prints each
 * screen that it reaches, with its texts. Not named *Test, so `mvn test` leaves it out; run it with
 * `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        App.serve();
        Activity screen = App.launch();
        TextView loading = screen.findViewById(R.id.loading);
        Set<String> counter = new LinkedHashSet<>();
        Activity splash = screen;
        App.waitFor(() -> {
            counter.add(loading.getText().toString());
            return shadowOf(splash).peekNextStartedActivity() != null;
        }, 15000);
        System.out.println(splash.getClass().getSimpleName() + ": " + String.join(" ", counter).trim());
        while (shadowOf(screen).peekNextStartedActivity() != null) {
            screen = App.next(screen);
            System.out.println(screen.getClass().getSimpleName() + ": " + App.texts(screen));
        }
    }
}
