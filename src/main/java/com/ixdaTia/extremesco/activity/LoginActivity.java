/*
 * Collects a username and password and, once both are filled in, stores them in Shared together
 * with a logged-in flag, then replaces itself with AppsActivity.
 */
package com.ixdaTia.extremesco.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdaTia.extremesco.Config;
import com.ixdaTia.extremesco.R;
import com.ixdaTia.extremesco.utils.Shared;

public class LoginActivity extends AppCompatActivity {

    EditText editUser,editPass;
    Button buttonLogin;

    Shared shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        editUser = findViewById(R.id.edit_user);
        editPass = findViewById(R.id.edit_pass);

        buttonLogin = findViewById(R.id.btn_login);

        shared = new Shared(this);

        buttonLogin.setOnClickListener(v -> {
            String user = editUser.getText().toString();
            String pass = editPass.getText().toString();

            // Each empty field is checked on its own, so leaving both blank shows two toasts one
            // after the other.
            if (user.isEmpty()){
                Toast.makeText(this, "Please: Put Your Username", Toast.LENGTH_SHORT).show();
            }
            if (pass.isEmpty()){
                Toast.makeText(this, "Please: Put Your Password", Toast.LENGTH_SHORT).show();
            }
            // Values are written under the Config keys only when both fields are non-empty, and
            // IsLogin is set to true in the same pass.
            if (!pass.isEmpty() && !user.isEmpty()){
                shared.putString(Config.Username,user);
                shared.putString(Config.Password,pass);
                shared.putBoolean(Config.IsLogin,true);
                open();
            }
        });
    }

    private void open() {
        boolean isCpa = shared.getBoolean("CpaBuildOfferState",false);
        boolean isOgAds = shared.getBoolean("OfferOgAdsOfferState", false);
        boolean isLocal = shared.getBoolean("LocalOfferState", false);
        Intent intent;
        // Both branches open AppsActivity; the intent carries intent_rating set to true only when
        // none of the three offer flags is set.
        if (isCpa || isOgAds || isLocal){
            intent = new Intent(this, AppsActivity.class);
        }else {
            intent = new Intent(this, AppsActivity.class);
            intent.putExtra("intent_rating", true);
        }
        startActivity(intent);
        // Finishing removes the login form, so Back from AppsActivity does not return to it.
        finish();
    }
}
