/*
 * Shows a full-screen intro screen with no title bar and a transparent window background, which
 * closes only through its close button because touches outside it do not finish it.
 */
package com.calmemex.android.Activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calmemex.android.R;
import com.calmemex.android.Views.IranSansFarsiNumButton;

public class MessageIntro extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The no-title feature is requested before setContentView, as Android requires window
        // features to be requested before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_intro);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.setFinishOnTouchOutside(false);


        ((IranSansFarsiNumButton)findViewById(R.id.btnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageIntro.this.finish();
            }
        });

    }

}
