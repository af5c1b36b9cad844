package com.calmemex.android.Activities;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.Views.IranSansButton;
import com.calmemex.android.Views.SweetAlert.AnimationLoader;
import com.calmemex.android.utils.AppUtils;

import java.util.List;

/**
 * A modal dialog offering the first subscription plan that the server returns. The pay button
 * opens the payment web page for that plan and the saved user.
 */
public class Premium extends BaseActivity {
    private AnimationSet showAnimation, hideAnimation;
    private View mainFrame;
    private Animation fadeAnimation;
    private long planId;
    private IranSansButton payButton;
    private boolean cancelable;
    IranSanFarsiNumText discountText;

    @Override
    public void onBackPressed() {
        // When the caller passed "cancelable" as false, back does nothing, so the dialog cannot be
        // dismissed this way.
        if (cancelable)
            mainFrame.startAnimation(hideAnimation);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_premium);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        mainFrame = findViewById(R.id.main_frame);
        showAnimation = (AnimationSet) AnimationLoader.load(this, R.anim.modal_in);
        hideAnimation = (AnimationSet) AnimationLoader.load(this, R.anim.modal_out);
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
                        // The finish is posted so that it runs after the hide animation callback
                        // has returned, which keeps the dialog hidden until it closes.
                        Premium.super.onBackPressed();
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
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(layoutParams);
            }
        };
        fadeAnimation.setDuration(120);
        mainFrame.startAnimation(showAnimation);
        // The default is true, so the dialog is cancelable unless the caller opts out.
        cancelable = getIntent().getBooleanExtra("cancelable", true);
        loadSubscriptionPlans();

        payButton = (IranSansButton) findViewById(R.id.btn);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // planId stays 0 until a plan response arrives, so a tap before that sends
                // payment=0.
                AppUtils.openWebPage(Premium.this, "https://pay.app.example/payment/index?userid="
                        + AppUtils.getSavedUserInfo(Premium.this).getUserId() + "&payment=" + planId
                        + "&platform=1", 1);
            }
        });
        discountText=(IranSanFarsiNumText)findViewById(R.id.txtDiscount);
    }

    private void loadSubscriptionPlans() {
        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading(){
                    @Override
                    public void onStart() {}

                    @Override
                    public void onDone() {}
                })
                .setOnConnectDone(new OnConnectDone(){
                    @Override
                    public void onFail(Response result) {}

                    @Override
                    public void onSuccess(Response result){
                        List<com.calmemex.android.API.Models.Premium.Data> data = ((com.calmemex.android.API.Models.Premium) result).getResult();
                        // An empty plan list leaves the button text and planId unchanged.
                        if(data.size()>0){
                            // A nonzero discounted amount replaces the full amount. For example,
                            // with an amount of 500000 and a discounted amount of 400000, the
                            // button shows 400000 and the struck-through text shows 500000.
                            long price=data.get(0).getDiscountedAmount()!=0?data.get(0).getDiscountedAmount():data.get(0).getAmount();
                            // with a discount the full price is shown struck through
                            if(data.get(0).getDiscountedAmount()!=0) {
                                long noDiscountAmount = data.get(0).getAmount();
                                discountText.setText("پرداخت "+AppUtils.formatPrice(Long.toString(noDiscountAmount)) + " تومان اشتراک یکساله");
                                discountText.setPaintFlags(discountText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                            else
                                discountText.setText("");
                            payButton.setText("پرداخت " + AppUtils.formatPrice(Long.toString(price)) + " تومان اشتراک یکساله");
                            planId=data.get(0).getId();
                        }
                    }
                }).getSubscribeList();

    }
}
