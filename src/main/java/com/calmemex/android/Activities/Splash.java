package com.calmemex.android.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;

/**
 * g3's start: the active account's stored login opens its home (AgentMain for an agent, else
 * Main); with none signed in, Login opens.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.init(this);
        startActivity(new Intent(this, !AppUtils.isLoggedIn(this) ? Login.class
                : AppConfig.isAgent ? AgentMain.class : Main.class));
        finish();
    }
}
