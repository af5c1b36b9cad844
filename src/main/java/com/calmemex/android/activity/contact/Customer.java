/*
 * Form for creating or editing one contact. In edit mode it loads the stored Contact by the id
 * extra and fills the name, job, two mobile and address fields. The job field is hidden only when
 * the add-data extra is false, and a missing extra counts as true. Saving goes through
 * InsertClickListener, while controller replies go to ContactConnectListener; returnResult sends
 * the contact's id back with RESULT_OK and closes the screen.
 */
package com.calmemex.android.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calmemex.android.R;
import com.calmemex.android.api.contact.ContactController;
import com.calmemex.android.database.Contact;
import com.calmemex.android.view.control.ZInputView;
import com.calmemex.android.view.control.ZTextView;

import m6.InsertClickListener;

import md.BaseEntity;

import base.BaseActivity;

import zc.ContactConnectListener;

public class Customer extends BaseActivity {
    public static final int DEFAULT_STATE;
    public Contact contact;
    public ZInputView fullNameInput;
    public ZInputView mobileInput, jobInput;
    public ZInputView secondaryMobileInput;
    public ZInputView addressInput;
    public boolean editMode;
    public ContactController controller;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Inputs are looked up before reading the intent because the extras decide what they show.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_customer);

        ZTextView pageTitle = findViewById(R.id.page_title);
        fullNameInput = findViewById(R.id.full_name);
        jobInput = findViewById(R.id.job);
        mobileInput = findViewById(R.id.mobile_1);
        secondaryMobileInput = findViewById(R.id.mobile_2);
        addressInput = findViewById(R.id.address);
        editMode = getIntent().getBooleanExtra("edit-mode", false);
        if (!getIntent().getBooleanExtra("add-data", true)) {
            jobInput.setVisibility(View.GONE);
        }
        String title = "مخاطب جدید";
        if (editMode) {
            // A missing id reads as 0; with no matching record, contact stays null, the fields
            // stay empty and the title still switches to edit mode.
            contact = BaseEntity.findById(getIntent().getLongExtra("id", 0), Contact.class);
            getIntent().getIntExtra("position", 0);
            if (contact != null) {
                fullNameInput.setText(contact.fullName);
                mobileInput.setText(contact.mobile);
                secondaryMobileInput.setText(contact.secondaryMobile);
                jobInput.setText(contact.job);
                addressInput.setText(contact.address);
            }
            title = "ویرایش مخاطب";
        }
        pageTitle.setText(title);
        // The insert button and controller are set up last, after the inputs are bound.
        findViewById(R.id.insert).setOnClickListener(new InsertClickListener(this, 1));
        controller = new ContactController(this);
        controller.setOnConnectDoneListener(new ContactConnectListener(this));
    }

    /**
     * Needs contact to be set, since its id goes into the result intent; RESULT_OK is set before
     * leaving so the caller gets it.
     */
    public final void returnResult() {
        Intent customer = new Intent();
        customer.putExtra("id", contact.id);
        setResult(RESULT_OK, customer);
        onBackPressed();
    }


}
