package com.ixdaTia.extremesco;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubs.StubServers;

/**
 * Drives the app under Robolectric as a user would: starts it from its launcher activity, follows
 * the screens it opens and reads what they show, on the stand-in servers.
 */
public final class App {

    private App() {
    }

    /** Starts the stand-in servers on a fresh copy of stubs/data, which a test may change. */
    public static Path serve() throws IOException {
        StubServers.start();
        Path from = Paths.get("stubs/data");
        Path data = Files.createTempDirectory("stubs");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        System.setProperty("stubs.data", data.toString());
        return data;
    }

    public interface Edit {
        void apply(JSONObject json) throws Exception;
    }

    /** Changes the "config" object of the served config. */
    public static void config(Path data, Edit edit) throws Exception {
        Path file = data.resolve("config-server.example/data/config.json");
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        edit.apply(json.getJSONObject("config"));
        write(data, "config-server.example/data/config.json", json.toString());
    }

    public static void write(Path data, String file, String body) throws IOException {
        Files.write(data.resolve(file), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the manifest's LAUNCHER activity. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return start(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Runs the main looper, advancing its clock, until the condition holds or ms of real time have
     * passed; network answers and background threads need the real time.
     */
    public static boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next intent that the screen starts, waiting for it. */
    public static Intent started(Activity from) {
        Intent[] intent = {null};
        assertTrue("no screen started from " + from, waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null, 15000));
        return intent[0];
    }

    /** Starts the screen that `from` opens. */
    public static Activity next(Activity from) throws Exception {
        return start(started(from));
    }

    /** From the app's start through the splash to the login screen. */
    public static Activity toLogin() throws Exception {
        return next(launch());
    }

    /** Logs in as a user would and returns the screen that opens. */
    public static Activity login(Activity login, String user, String pass) throws Exception {
        ((TextView) login.findViewById(R.id.edit_user)).setText(user);
        ((TextView) login.findViewById(R.id.edit_pass)).setText(pass);
        login.findViewById(R.id.btn_login).performClick();
        return next(login);
    }

    /** Start, splash, login: the offer grid. */
    public static Activity toApps() throws Exception {
        return login(toLogin(), "rider", "secret");
    }

    /** A left fling across the view. */
    public static void swipeLeft(View view) {
        long time = android.os.SystemClock.uptimeMillis();
        float[] xs = {600, 450, 300, 150};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + i * 20L, action, xs[i], 50, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Start, splash, login, a swipe on the grid: Home. */
    public static Activity toHome() throws Exception {
        Activity apps = toApps();
        swipeLeft(apps.findViewById(R.id.view));
        return next(apps);
    }

    /** Home's Start, through the loading and the interstitial: the article list. */
    public static Activity toList() throws Exception {
        Activity home = toHome();
        home.findViewById(R.id.btn_start).performClick();
        return next(home);
    }

    /** The texts of the shown TextViews (buttons included) under root. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView) {
            // An empty field shows its hint.
            TextView textView = (TextView) root;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
