/*
 * Static helpers shared by the screens: network and country checks, the privacy text, store and
 * share intents, and the update and rating dialogs. The dialogs read their texts and flags from
 * Shared, so the update dialog shows whatever the last saved config held. The rating dialog writes
 * the flag that isShowingDialogRating reads. None of the methods keeps state of its own.
 */
package com.ixdaTia.extremesco.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdaTia.extremesco.R;

import java.util.Locale;

public class Utils {

    private static final String TAG = "Utils";
    /**
     * Web prefix for the store page; the package name is appended to it both for the browser
     * fallback and for the shared text.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    /**
     * 0 when no network is connected, 1 for wifi, 2 for any other connected network.
     */
    public static int getConnectionType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that exists but is not yet connected, both give 0.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return 0;
        }
        // Mobile, ethernet or any other type that is not wifi gives 2.
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * The device's country in upper case, e.g. "GB": the network's, else the SIM's, else the
     * locale's.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The network's country is tried first; when the telephony manager is null, both telephony
        // steps are skipped and the locale is used.
        String country = telephonyManager == null ? null : telephonyManager.getNetworkCountryIso();
        if (country == null || country.isEmpty()) {
            country = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
        }
        if (country == null || country.isEmpty()) {
            // The locale's country can itself be empty, for a locale that has only a language, and
            // then "" is returned.
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the upper-casing independent of the device language; under Turkish rules
        // "i" would become a dotted capital.
        return country.toUpperCase(Locale.US);
    }

    public static String getPrivacyPolicy() {
        // The text is HTML with h3 headings and paragraphs, so the view that shows it must render
        // HTML rather than plain text.
        return "<h3>What the app stores</h3>"
                + "<p>The app keeps on your device only what it needs to work: the user name and password you log in"
                + " with, its settings downloaded at start, and the tips you unlocked. Nothing of it is sent to us.</p>"
                + "<h3>Network</h3>"
                + "<p>The app downloads its settings, the tips and their pictures, and the offers it shows. With these"
                + " requests the offer networks receive your country and the app's name.</p>"
                + "<h3>Ads and offers</h3>"
                + "<p>The app shows ads of Google AdMob or AppLovin and offers of partner networks. These services may"
                + " use your device's advertising id under their own privacy policies. Opening an offer leaves the"
                + " app for the offer's web page.</p>"
                + "<h3>Contact</h3>"
                + "<p>Questions about this policy can be sent through the store page of the app.</p>";
    }

    /**
     * Opens the app's store page: the store app when there is one, else the web page.
     */
    public static void Rate_App(Activity activity) {
        try {
            // The market scheme opens the store app; when no app handles it, startActivity throws
            // ActivityNotFoundException and the https page is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK + activity.getPackageName())));
        }
    }

    public static void share_app(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name, a colon, then the store web link with the package name
        // appended.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + ": " + STORE_LINK + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.text_share)));
    }

    /**
     * Shows the stored update; the dialog can be closed only when the config allowed it, and its
     * button opens the stored link.
     */
    public static void showDialogUpdate(Activity activity) {
        Shared shared = new Shared(activity);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_update);
        // When no flag is stored the dialog cannot be closed by Back or by a tap outside it, so
        // the update button is the only way on.
        dialog.setCancelable(shared.getBoolean("EnableUpdateClosed", false));
        TextView title = dialog.findViewById(R.id.text_title);
        TextView message = dialog.findViewById(R.id.text_msg);
        ImageView image = dialog.findViewById(R.id.image_update);
        Button btnUpdate = dialog.findViewById(R.id.btn_update);
        title.setText(shared.getString("UpdateTitle", ""));
        message.setText(shared.getString("UpdateMsg", ""));
        btnUpdate.setText(shared.getString("UpdateText", ""));
        // The placeholder animation shows while Glide loads the stored image address.
        Glide.with(activity).load(shared.getString("UpdateImage", "")).placeholder(R.drawable.progress_animation).into(image);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The link is read from Shared when the button is clicked, not when the dialog
                    // opens.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shared.getString("UpdateAction", ""))));
                } catch (ActivityNotFoundException e) {
                    // When no app opens the link, the error is only logged and the dialog stays
                    // open.
                    Log.e(TAG, "No app opens the update link: " + e.getMessage());
                }
            }
        });
        dialog.show();
    }

    /**
     * True once the user has rated from the rating dialog, so it is not offered again.
     */
    public static boolean isShowingDialogRating(Context context) {
        // False until the rate-now button stores true.
        return new Shared(context).getBoolean("IsShowingDialogRating", false);
    }

    public static void showDialogRating(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_rating);
        dialog.findViewById(R.id.btn_rate_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before the store opens. btn_later only dismisses the dialog
                // and stores nothing, so the dialog can be shown again.
                new Shared(activity).putBoolean("IsShowingDialogRating", true);
                dialog.dismiss();
                Rate_App(activity);
            }
        });
        dialog.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
