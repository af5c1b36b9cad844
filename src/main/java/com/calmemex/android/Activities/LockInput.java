/*
 * Dialog-style screen that lets the user choose a lock PIN and confirm it. The insert button calls
 * onClick, which checks that both fields match and hold at least four characters, then stores
 * "is_lock" and "lock_password" through PairStore and replaces itself with the Lock screen. The
 * content frame slides in with a modal animation at start. Back presses play the exit animation
 * first, and the activity closes only when that animation ends.
 */
package com.calmemex.android.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import com.calmemex.android.Items.PairItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSansFarsiNumEdit;
import com.calmemex.android.Views.SweetAlert.AnimationLoader;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.PairStore;

public class LockInput extends BaseActivity implements View.OnClickListener {

    private IranSansFarsiNumEdit passwordField, repeatField;
    private View mainFrame;
    /**
     * Custom animation that fades the whole window's alpha from 1 to 0 over 120 ms by rewriting
     * the window attributes on each frame.
     */
    private Animation dimAnimation;
    private AnimationSet enterAnimation, exitAnimation;

    /**
     * Back does not close immediately; the exit animation's end listener set up in onCreate
     * performs the real back action.
     */
    @Override
    public void onBackPressed() {
        mainFrame.startAnimation(exitAnimation);
    }

    @Override
    public void onClick(View v) {
        // The match check comes first, so "123" typed in both fields passes it and then fails the
        // length check below, while "1234" and "1235" fail here.
        if (!passwordField.getText().toString().equals(repeatField.getText().toString())) {
            AppUtils.showMessage("رمز عبور و تکرار آن یکسان نمی باشند", this);
            return;
        }

        if (passwordField.getText().length() < 4) {
            AppUtils.showMessage("رمز عبور نمیتواند کمتر از 4 عدد باشد", this);
            return;
        }

        // The flag is saved before the password; opening Lock next shows the PIN screen for the
        // value just saved, and finish removes this screen from the back stack.
        PairStore.put(PairItem.getInstance().setKey("is_lock").setValue("true"), this);
        PairStore.put(PairItem.getInstance().setKey("lock_password").setValue(passwordField.getText().toString()), this);

        startActivity(new Intent(this, Lock.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lock_input);
        // A transparent window background lets the screen behind show around the modal frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        passwordField = findViewById(R.id.password);
        repeatField = findViewById(R.id.repeat_password);
        findViewById(R.id.insert).setOnClickListener(this);

        mainFrame = findViewById(R.id.main_frame);
        // The casts assume both modal animation resources load as AnimationSet instances.
        enterAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_in);

        exitAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_out);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The frame is hidden first so it does not flash back before the activity closes.
                mainFrame.setVisibility(View.GONE);
                // The superclass back action is posted rather than called directly, so it runs
                // after the animation callback has returned.
                mainFrame.post(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the superclass version on purpose, because this class's own
                        // onBackPressed would start the exit animation again.
                        LockInput.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        dimAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // interpolatedTime runs from 0 to 1, so alpha drops from fully opaque to fully
                // transparent; at the halfway point it is 0.5.
                params.alpha = 1.f - interpolatedTime;
                getWindow().setAttributes(params);
            }
        };
        dimAnimation.setDuration(120);

        mainFrame.startAnimation(enterAnimation);
    }

}
