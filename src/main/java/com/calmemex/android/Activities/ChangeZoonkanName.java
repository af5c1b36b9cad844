/*
 * Runs a dialog-style screen that renames a zoonkan. The current record arrives as JSON in the
 * "zoonkan-data" extra, Gson parses it, and its name prefills the input. Save accepts names
 * shorter than 50 characters, sends the record id with the new name, sets result 4 and closes
 * after two seconds. Back presses play the modal-out animation, and the activity finishes when it
 * ends.
 */
package com.calmemex.android.Activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import com.google.gson.Gson;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.Zoonkan;
import com.calmemex.android.API.RequestModels.ZoonkanRequest;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSansFarsiNumEdit;
import com.calmemex.android.Views.SweetAlert.AnimationLoader;
import com.calmemex.android.utils.AppUtils;

public class ChangeZoonkanName extends BaseActivity {
    private com.calmemex.android.API.Models.Zoonkan.Data zoonkanData;
    private IranSansFarsiNumEdit nameInput;
    private View mainFrame;
    private AnimationSet showAnimation, hideAnimation;
    private Animation fadeAnimation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_zoonkan_name_layout);

        mainFrame = findViewById(R.id.main_frame);
        showAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_in);
        hideAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_out);
        // When the closing animation ends, super.onBackPressed is posted to run after this
        // callback returns. Calling the overridden method instead would restart the animation and
        // never finish.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                mainFrame.setVisibility(View.GONE);
                mainFrame.post(new Runnable() {
                    @Override
                    public void run() {
                        ChangeZoonkanName.super.onBackPressed();
                    }
                });
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Fades the whole window by setting its alpha to 1 minus the animation progress: 1.0 at
        // the start, 0.5 halfway, and 0 at the end of the 120 ms duration.
        fadeAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1.0f-interpolatedTime;
                getWindow().setAttributes(lp);
            }
        };
        fadeAnimation.setDuration(120);

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        nameInput = findViewById(R.id.name);
        // Without the extra, zoonkanData stays null and the name field starts empty.
        if (getIntent().hasExtra("zoonkan-data"))
            zoonkanData = new Gson().fromJson(getIntent().getExtras().getString("zoonkan-data"), com.calmemex.android.API.Models.Zoonkan.Data.class);

        if (zoonkanData != null)
            nameInput.setText(zoonkanData.getName());

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveName();
            }
        });
        mainFrame.startAnimation(showAnimation);
    }


    @Override
    public void onBackPressed() {
        mainFrame.startAnimation(hideAnimation);
    }


    private void saveName(){
        // The check is strictly less than 50, so a 49-character name is sent and a 50-character
        // name is rejected. An empty name passes.
        if (nameInput.getText().length()<50) {
            App.getInstance(this)
                    .setOnStartLoading(new OnStartLoading() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onDone() {

                        }
                    })
                    .setOnConnectDone(new OnConnectDone() {
                        @Override
                        public void onSuccess(Response response) {
                            AppUtils.showMessage(response.getMessage(), ChangeZoonkanName.this);
                            // Result code 4 tells the calling screen that the name was changed.
                            setResult(4);
                            // The two-second delay keeps the success message visible.
                            // onBackPressed here is the overridden version, so the closing
                            // animation runs before the activity finishes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onBackPressed();
                                }
                            }, 2000);
                        }

                        @Override
                        public void onFail(Response response) {

                        }
                    })
                    .editZoonkan(ZoonkanRequest.getInstance(this).setZoonkan(Zoonkan.getInstance()
                            .setId(zoonkanData.getId())
                            .setName(nameInput.getText().toString())));
        } else{
            AppUtils.showMessage("نام زونکن باید کمتر از 50 حرف باشد", this);
        }
    }

}
