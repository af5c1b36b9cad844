/*
 * Shows one note's title and content in a full-screen, dialog-like view over a transparent window,
 * looking the note up by the id extra. The frame animates in on creation. The action button marks
 * the note done and then leaves the same way back does: it plays the exit animation and finishes
 * only once that animation ends.
 */
package com.calmemex.android.Activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import androidx.appcompat.app.AppCompatActivity;

import com.calmemex.android.Database.NoteEntity;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSansButton;
import com.calmemex.android.Views.IranSansText;

public class ShowRemind extends AppCompatActivity {
    private IranSansText titleText, contentText;
    private IranSansButton actionButton;
    private AnimationSet enterAnimation, exitAnimation;
    private Animation fadeAnimation;
    private View mainFrame;


    /**
     * The view argument is not used; the note is marked done before the exit animation starts.
     */
    private void dismiss(NoteEntity note, View view) {
        note.markDone(this);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super is not called here; the activity finishes from the exit animation's end callback
        // instead.
        mainFrame.startAnimation(exitAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_remind);
        // A color of 0 is fully transparent, so the window background does not cover what lies
        // beneath the layout's own views.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        final int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, flag);

        // A missing id extra looks up note 0.
        NoteEntity note = NoteEntity.find(this, getIntent().getLongExtra("id", 0));
        titleText = findViewById(R.id.title);
        contentText = findViewById(R.id.content);
        titleText.setText(note.getTitle());
        contentText.setText(note.getContent());
        actionButton = findViewById(R.id.btn);
        actionButton.setOnClickListener(v -> dismiss(note, v));


        mainFrame = findViewById(R.id.main_frame);
        // Both casts require the anim resources to load as an AnimationSet.
        enterAnimation = (AnimationSet) com.calmemex.android.Views.SweetAlert.AnimationLoader.loadAnimation(ShowRemind.this, R.anim.modal_in);
        exitAnimation = (AnimationSet) com.calmemex.android.Views.SweetAlert.AnimationLoader.loadAnimation(ShowRemind.this, R.anim.modal_out);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The frame is hidden first so it is not drawn again in its resting position once
                // the animation stops. Finishing is posted so it runs after this callback returns.
                mainFrame.setVisibility(View.GONE);
                mainFrame.post(new Runnable() {
                    @Override
                    public void run() {
                        ShowRemind.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        fadeAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams layoutParams = ShowRemind.this.getWindow().getAttributes();
                // Window alpha falls linearly with progress, from 1 at the start to 0 at the end
                // of the 120 ms run; for example, at interpolatedTime 0.25 it is 0.75.
                layoutParams.alpha = 1 - interpolatedTime;
                ShowRemind.this.getWindow().setAttributes(layoutParams);
            }
        };
        fadeAnimation.setDuration(120);
        mainFrame.startAnimation(enterAnimation);

    }
}
