/*
 * Displays the privacy policy text from Utils as formatted HTML beneath a toolbar. The toolbar's
 * back button closes the screen, and its home button reopens FirstActivity.
 */
package com.ixdaTia.extremesco.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdaTia.extremesco.R;
import com.ixdaTia.extremesco.utils.Utils;

public class PrivacyActivity extends AppCompatActivity {

    private static final String TAG = "PrivacyActivity";

    TextView textTitle,textPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        //Hooks
        textTitle = findViewById(R.id.text_title);
        textPrivacy = findViewById(R.id.text_privacy);

        setToolbar();

        // Html.fromHtml with a flags argument exists only from API 24; older devices use the
        // single-argument form, which is equivalent to FROM_HTML_MODE_LEGACY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textPrivacy.setText(Html.fromHtml(Utils.getPrivacyPolicy(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            textPrivacy.setText(Html.fromHtml(Utils.getPrivacyPolicy()));
        }
    }

    private void setToolbar() {
        RelativeLayout btnBack, btnHome;
        TextView textName;

        //Hooks
        btnBack = findViewById(R.id.btn_back);
        btnHome = findViewById(R.id.btn_home);
        textName = findViewById(R.id.text_name);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home();
            }
        });
    }

    /**
     * Finishing returns to whichever screen started this one.
     */
    private void back(){
        finish();
    }

    private void home(){
        // FirstActivity is started with a plain intent and no flags, and this screen is finished
        // so it is not left on the back stack.
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

}
