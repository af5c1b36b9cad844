/*
 * Modal with a single title field that creates a hashtag or renames the one passed as JSON in
 * "item-data". Whether it edits depends only on whether that extra parsed to an object; there is
 * no edit flag. On success the saved hashtag goes back as JSON under "item-data" with result code
 * 1, carrying the server-assigned id when new and the list position when edited, and the modal
 * closes through its exit animation.
 */
package com.calmemex.android.Activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.calmemex.android.API.Models.InsertModel;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSansFarsiNumEdit;
import com.calmemex.android.Views.SweetAlert.AnimationLoader;

public class AddHashtag extends BaseActivity {


    private View mainFrame;
    private AnimationSet enterAnimation;
    private AnimationSet exitAnimation;
    private Animation fadeOutAnimation;
    /**
     * Null means a new hashtag will be created; a successful create fills it in before it is
     * returned to the caller.
     */
    private com.calmemex.android.API.Models.Hashtag.Data hashtag;
    /**
     * Read from the intent with -1 as the default, and put back into the result only when editing.
     */
    private int position;
    private IranSansFarsiNumEdit titleEdit;


    /**
     * The title is captured once so that onSuccess returns the text that was sent. The request
     * goes to addHashtag when there is no existing hashtag, or to editHashtag with that hashtag's
     * id.
     */
    private void saveHashtag() {
        final String title = titleEdit.getText().toString();
        App app = App.getInstance(this)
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
                        Intent intent = new Intent();
                        if (hashtag == null) {
                            hashtag = new com.calmemex.android.API.Models.Hashtag.Data();
                            // A create response is cast to InsertModel, and its result becomes the
                            // new hashtag's id.
                            hashtag.setId(((InsertModel) response).getResult());
                            // The title is the one captured when the request was sent, so the
                            // returned item holds the text that was saved.
                            hashtag.setTitle(title);
                        } else {
                            hashtag.setTitle(title);
                            intent.putExtra("position", position);
                        }
                        intent.putExtra("item-data", new Gson().toJson(hashtag));
                        AddHashtag.this.setResult(1, intent);
                        onBackPressed();
                    }

                    @Override
                    public void onFail(Response errorResponse) {

                    }
                });
        // Reads the field again for the request; nothing runs in between, so it matches the
        // captured title.
        if (hashtag == null)
            app.addHashtag(titleEdit.getText().toString());
        else
            app.editHashtag(titleEdit.getText().toString(), hashtag.getId());

    }

    @Override
    public void onBackPressed() {
        mainFrame.startAnimation(exitAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_hashtag);
        mainFrame = findViewById(R.id.main_frame);
        enterAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_in);
        exitAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_out);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the frame so it does not snap back after the animation, then posts the
                // real back press to run outside the animation callback.
                mainFrame.setVisibility(View.GONE);
                mainFrame.post(new Runnable() {
                    @Override
                    public void run() {
                        AddHashtag.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Sets the window alpha to one minus progress, e.g. 0.75 a quarter of the way in, reaching
        // 0 at the end of its 120 ms duration.
        fadeOutAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams attributes = AddHashtag.this.getWindow().getAttributes();
                attributes.alpha = (1 - interpolatedTime);
                AddHashtag.this.getWindow().setAttributes(attributes);
            }
        };
        fadeOutAnimation.setDuration(120L);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        titleEdit = findViewById(R.id.name);
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveHashtag();
            }
        });
        mainFrame.startAnimation(enterAnimation);

        // hasExtra guards the parse, but Gson returns null for an empty string, and in that case
        // the screen creates a new hashtag instead of editing one.
        if (getIntent().hasExtra("item-data")) {
            hashtag = new Gson().fromJson(getIntent().getExtras().getString("item-data"), com.calmemex.android.API.Models.Hashtag.Data.class);
        }
        position = getIntent().getIntExtra("position", -1);
        if (hashtag != null) {
            titleEdit.setText(hashtag.getTitle());
        }
    }
}
