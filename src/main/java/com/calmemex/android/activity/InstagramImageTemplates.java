/*
 * Shows previews of the four templates and opens InstagramImage for the template the user picks,
 * forwarding the file id this screen received. The click listeners call back into this activity,
 * and openTemplate starts the editor with a shared-element transition.
 */
package com.calmemex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import clicks.Btn1ClickListener;
import clicks.Btn3ClickListener;

import com.calmemex.android.R;

import com.bumptech.glide.Glide;

import transition.ExitTransitionCallback;

import base.BaseActivity;
import ui.Btn2ClickListener;
import ui.Btn4ClickListener;

public class InstagramImageTemplates extends BaseActivity {
    /**
     * Read from the "id" extra with a default of 0 and forwarded unchanged to InstagramImage.
     */
    public long fileId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        prepareWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intagram_image_templates);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        fileId = getIntent().getLongExtra("id", 0L);

        Glide.with(this).load(R.drawable.insta_template_1)
                .into((AppCompatImageView) findViewById(R.id.first_template_img));

        Glide.with(this).load(R.drawable.insta_template_2)
                .into((AppCompatImageView) findViewById(R.id.second_template_img));

        Glide.with(this).load(R.drawable.insta_template_3)
                .into((AppCompatImageView) findViewById(R.id.third_template_img));

        Glide.with(this).load(R.drawable.insta_template_4)
                .into((AppCompatImageView) findViewById(R.id.fourth_template_img));

        findViewById(R.id.btn1).setOnClickListener(new Btn1ClickListener(this, 1));
        findViewById(R.id.btn2).setOnClickListener(new Btn2ClickListener(this, 0));
        findViewById(R.id.btn3).setOnClickListener(new Btn3ClickListener(this, 1));
        findViewById(R.id.btn4).setOnClickListener(new Btn4ClickListener(this, 0));
    }

    /**
     * i becomes the "type" extra, which InstagramImage.onCreate maps to one of four layouts; v is
     * the view passed to startWithTransition as the shared element.
     */
    public final void openTemplate(int i, View v) {
        Intent intent = new Intent(this, InstagramImage.class);
        intent.putExtra("id", fileId);
        intent.putExtra("type", i);
        // The exit callback is set, and shared elements are drawn outside the window overlay,
        // before the transition starts.
        setExitSharedElementCallback(new ExitTransitionCallback());
        getWindow().setSharedElementsUseOverlay(false);
        startWithTransition(intent, v);
    }
}
