/*
 * Shows a one-year subscription offer in a fullscreen modal over a transparent window and opens a
 * payment page for it. onCreate reads whether the modal may be dismissed, plays the opening
 * animation and requests the plan list. The first plan returned sets the price on the pay button,
 * a struck-through full price when there is a discount, and the plan id. The pay button opens a
 * web page in an external viewer with the current server user id, that plan id and platform 1.
 */
package com.calmemex.android.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.calmemex.android.R;
import com.calmemex.android.api.Controller;
import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.database.User;
import com.calmemex.android.view.control.ZButton;
import com.calmemex.android.view.control.ZTextView;

import base.BaseActivity;
import be.UiUtils;

import java.util.List;

public class Premium extends BaseActivity {
    /**
     * modal_in runs on open. modal_out runs on back, and its end listener hides the frame and then
     * finishes the activity.
     */
    private AnimationSet showAnimation, hideAnimation;
    private View mainFrame;
    /**
     * Fades the window alpha from 1 to 0 over 120 ms, writing 1 minus the progress on each frame.
     */
    private Animation fadeAnimation;
    /**
     * Id of the first plan from the server. It stays 0 until plans arrive, and the pay link uses
     * whatever value it holds when clicked.
     */
    private long planId;
    private ZButton payButton;
    private boolean cancelable;
    ZTextView discountText;

    @Override
    public void onBackPressed() {
        // When the caller passed cancelable as false, back does nothing.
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
        showAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.modal_in);
        hideAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.modal_out);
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
                        // Calls the superclass handler so that the cancelable check and the
                        // animation are not run again.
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
        // Defaults to true when the extra is absent.
        cancelable = getIntent().getBooleanExtra("cancelable", true);
        loadSubscriptionPlans();

        payButton = (ZButton) findViewById(R.id.btn);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is built when the button is clicked, so a click before the plans load
                // sends plan id 0.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://pay.app.example/payment/index?userid="
                        + User.getCurrentServerId() + "&payment=" + planId
                        + "&platform=1")));
            }
        });
        discountText=(ZTextView)findViewById(R.id.txtDiscount);
    }

    private void loadSubscriptionPlans() {
        // g2's server connection: the plans come with "subscribe_list"
        Controller controller = new Controller(this);
        // The event argument is ignored; every result is cast to the Premium model and read as the
        // plan list.
        controller.setOnConnectDoneListener((result, event) -> {
                    {
                        List<com.calmemex.android.API.Models.Premium.Data> data = ((com.calmemex.android.API.Models.Premium) result).getResult();
                        // An empty list leaves the button text and the discount line as the layout
                        // set them.
                        if(data.size()>0){
                            // A discounted amount of 0 means no discount. For example, amount
                            // 1200000 with discount 900000 shows 900000 on the button and 1200000
                            // struck through. With discount 0, the button shows 1200000 and the
                            // discount line is empty.
                            long price=data.get(0).getDiscountedAmount()!=0?data.get(0).getDiscountedAmount():data.get(0).getAmount();
                            // with a discount the full price is shown struck through
                            if(data.get(0).getDiscountedAmount()!=0) {
                                long noDiscountAmount = data.get(0).getAmount();
                                discountText.setText("پرداخت "+UiUtils.formatCurrency(Long.toString(noDiscountAmount)) + " تومان اشتراک یکساله");
                                // The strike flag is OR-ed into the existing paint flags so the
                                // other text styling stays.
                                discountText.setPaintFlags(discountText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                            else
                                discountText.setText("");
                            payButton.setText("پرداخت " + UiUtils.formatCurrency(Long.toString(price)) + " تومان اشتراک یکساله");
                            planId=data.get(0).getId();
                        }
                    }
                });
        // Sends a BaseRequestModel instance with the "subscribe_list" event and asks for the
        // response to be parsed as the Premium model that the listener reads.
        controller.emit("subscribe_list", BaseRequestModel.getInstance(), com.calmemex.android.API.Models.Premium.class);

    }
}
