/*
 * Form modal that adds a customer or, when launched with "edit-mode", edits the customer passed as
 * JSON in "item-data". onCreate fills the five text fields from that customer, sets up the
 * transparent full-screen window and the enter and exit animations, and binds the insert button to
 * saveCustomer. saveCustomer sends the fields as an edit or an add. On success it returns result
 * code 1 with the row position and closes the modal through the exit animation.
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

import com.google.gson.Gson;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.Customer;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSansFarsiNumEdit;
import com.calmemex.android.Views.SweetAlert.AnimationLoader;

public class AddCustomer extends BaseActivity {

    /**
     * Parsed from the intent only in edit mode; null when adding, or when the extra yields no
     * object.
     */
    private Customer customer;
    private boolean editMode;
    /**
     * Row index in the caller's list; read only in edit mode, otherwise left at 0, which is still
     * put into the result intent.
     */
    private int position;
    private View mainFrame;
    private AnimationSet enterAnimation, exitAnimation;
    private IranSansFarsiNumEdit fullNameEdit, jobEdit, mainMobileEdit, firstMobileEdit, addressEdit;

    /**
     * Builds the request from the five text fields plus a fixed deal type, the same for adds and
     * edits. No field is validated here, so empty inputs go out as empty strings.
     */
    private void saveCustomer() {
        Customer customerRequest = Customer.getInstance()
                .setDealType(18)
                .setAddress(addressEdit.getText().toString())
                .setFirstMobile(firstMobileEdit.getText().toString())
                .setMainMobile(mainMobileEdit.getText().toString())
                .setJob(jobEdit.getText().toString())
                .setFullName(fullNameEdit.getText().toString());
        // The id is copied only when edit mode has a parsed customer; the choice between
        // editCustomer and addCustomer below depends on editMode alone.
        if (editMode && customer != null)
            customerRequest.setId(customer.getId());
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
                    // Only the position travels back to the caller, not the saved fields.
                    @Override
                    public void onSuccess(Response response) {
                        Intent intent = new Intent();
                        intent.putExtra("position", position);
                        AddCustomer.this.setResult(1, intent);
                        onBackPressed();
                    }

                    @Override
                    public void onFail(Response errorResponse) {

                    }
                });
        if (editMode)
            app.editCustomer(customerRequest);
        else
            app.addCustomer(customerRequest);

    }

    /**
     * Starts the exit animation; its listener finishes the activity once the animation ends.
     */
    @Override
    public void onBackPressed() {
        mainFrame.startAnimation(exitAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyConfiguration(getResources().getConfiguration());
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_customer);
        fullNameEdit = findViewById(R.id.full_name);
        jobEdit = findViewById(R.id.job);
        // The first_mobile view feeds the main mobile and second_mobile feeds the first mobile;
        // both the load and the save paths rely on this mapping.
        mainMobileEdit = findViewById(R.id.first_mobile);
        firstMobileEdit = findViewById(R.id.second_mobile);
        addressEdit = findViewById(R.id.address);
        editMode = getIntent().getBooleanExtra("edit-mode", false);
        if (editMode) {
            customer = new Gson().fromJson(getIntent().getStringExtra("item-data"), Customer.class);
            position = getIntent().getIntExtra("position", 0);
            if (customer != null) {
                fullNameEdit.setText(customer.getFullName());
                mainMobileEdit.setText(customer.getMainMobile());
                firstMobileEdit.setText(customer.getFirstMobile());
                jobEdit.setText(customer.getJob());
                addressEdit.setText(customer.getAddress());
            }
        }
        // A transparent background with full-screen flags leaves only the main frame visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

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
                // real back press so it runs outside the animation callback.
                mainFrame.setVisibility(View.GONE);
                mainFrame.post(new Runnable() {
                    @Override
                    public void run() {
                        AddCustomer.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mainFrame.startAnimation(enterAnimation);
        findViewById(R.id.insert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCustomer();
            }
        });
    }
}
