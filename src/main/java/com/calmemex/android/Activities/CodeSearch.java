/*
 * Runs a dialog-style screen that looks up a file by its numeric code or hands over to the
 * advanced search. The entered code is checked, parsed to a long and sent to the server while a
 * progress bar is visible. A found file opens in FilePreview; a result with file id 0 shows a
 * not-found message. The advanced button starts Search with filters requested and finishes at
 * once, while back presses play the modal-out animation and finish when it ends.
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

import androidx.core.widget.ContentLoadingProgressBar;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.Models.SearchCodeResponse;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSansFarsiNumEdit;
import com.calmemex.android.Views.SweetAlert.AnimationLoader;
import com.calmemex.android.utils.AppUtils;

public class CodeSearch extends BaseActivity implements View.OnClickListener {


    private IranSansFarsiNumEdit codeInput;
    private ContentLoadingProgressBar progressBar;
    private View mainFrame;
    private AnimationSet showAnimation, hideAnimation;
    private Animation fadeAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_search_type);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        progressBar = findViewById(R.id.progress);
        // The bar stays hidden until a search starts; onStart and onDone in searchFileByCode show
        // it and hide it again.
        progressBar.hide();
        codeInput = findViewById(R.id.code);
        findViewById(R.id.codeSearchBtn).setOnClickListener(this);
        findViewById(R.id.advancedSearchBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CodeSearch.this, Search.class);
                // The "start-filters" flag is handed to Search as a boolean extra.
                intent.putExtra("start-filters", true);
                startActivity(intent);
                // finish() is called directly here, so this path skips the closing animation.
                CodeSearch.this.finish();
            }
        });

        mainFrame = findViewById(R.id.main_frame);
        showAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_in);
        hideAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_out);
        // When the closing animation ends, super.onBackPressed is posted so the activity finishes
        // after the callback returns; the overridden method would only restart the animation.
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
                        CodeSearch.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Sets the window alpha to 1 minus the animation progress over 120 ms, for example 0.5 at
        // the halfway point.
        fadeAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f - interpolatedTime;
                getWindow().setAttributes(lp);
            }
        };
        fadeAnimation.setDuration(120);
        mainFrame.startAnimation(showAnimation);
    }

    @Override
    public void onBackPressed() {
        mainFrame.startAnimation(hideAnimation);
    }

    @Override
    public void onClick(View view) {
        // Only the exact text "0" and blank input are rejected here. Input such as " 0" or "00"
        // passes this check and is parsed to 0 below.
        if (codeInput.getText().toString().equals("0") || codeInput.getText().toString().trim().equals("")) {
            AppUtils.showMessage("لطفا کد فایل را وارد نمایید.", this);
            return;
        }

        long code;
        try {
            // Letters, or a number too large for a long such as a 20-digit code, throw
            // NumberFormatException. These inputs get the same not-found message as a missing
            // file.
            code = Long.valueOf(codeInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            AppUtils.showMessage("فایلی با این کد در سیستم ثبت نشده است!", this);
            return;
        }
        searchFileByCode(code);
    }

    private void searchFileByCode(long id) {
        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {
                        progressBar.show();
                    }

                    @Override
                    public void onDone() {
                        progressBar.hide();
                    }
                }, false)
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onSuccess(Response response) {
                        SearchCodeResponse.Data result = ((SearchCodeResponse) response).getResult();
                        // A file id of 0 in the response means no file has this code.
                        if (result.getFileID() == 0) {
                            AppUtils.showMessage("فایلی با این کد در سیستم ثبت نشده است!", CodeSearch.this);
                            return;
                        }

                        Intent intent = new Intent(CodeSearch.this, FilePreview.class);
                        // FilePreview receives a one-element id list with current item 0, so it
                        // shows only the found file.
                        intent.putExtra("id-list", new long[]{result.getFileID()});
                        intent.putExtra("current-item", 0);
                        intent.putExtra("property-type", result.getPropertyType());
                        // The property name shown in the preview is looked up from the local
                        // FormField data by the returned property type.
                        intent.putExtra("property-name", FormField.findById(CodeSearch.this, result.getPropertyType()).getTitle());
                        intent.putExtra("deal-type", result.getTradeType());
                        // This screen is not finished here, so it stays behind the preview.
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(Response response) {

                    }
                })
                .fileSearchCode(id);
    }
}
