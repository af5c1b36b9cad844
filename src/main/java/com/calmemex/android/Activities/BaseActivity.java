package com.calmemex.android.Activities;

import android.content.res.Configuration;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of g3's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Lays the screen out right to left, as the Persian texts read, at the designed text size
     * whatever the device's font scale.
     */
    protected void applyConfiguration(Configuration configuration) {
        configuration.fontScale = 1f;
        configuration.setLayoutDirection(new java.util.Locale("fa"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
}
