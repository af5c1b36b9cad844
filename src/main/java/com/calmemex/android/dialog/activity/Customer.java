/*
 * Shows a contact form in a transparent, full-screen window and, in edit mode, fills it from a
 * stored contact. Clicks on the insert button go to a ButtonClickListener. The ContactController's
 * completion events go to a ConnectDoneListener.
 */
package com.calmemex.android.dialog.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import com.calmemex.android.R;
import com.calmemex.android.api.contact.ContactController;
import com.calmemex.android.database.Contact;
import com.calmemex.android.view.control.ZInputView;

import storage.DatabaseHelper;
import base.BaseActivity;
import listeners.ButtonClickListener;
import listeners.ConnectDoneListener;

public class Customer extends BaseActivity {

    /**
     * Declared here but not read anywhere in this class.
     */
    public static final int DEFAULT_ID = 0;

    public Contact contact;
    public ContactController contactController;
    public ZInputView fullNameInput, jobInput, mobile1Input, mobile2Input, addressInput;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        initLayout();

        fullNameInput = findViewById(R.id.full_name);
        jobInput = findViewById(R.id.job);
        mobile1Input = findViewById(R.id.mobile_1);
        mobile2Input = findViewById(R.id.mobile_2);
        addressInput = findViewById(R.id.address);

        // The form stays empty unless the intent sets "edit-mode" to true.
        if (getIntent().getBooleanExtra("edit-mode", false)) {
            // A missing "id" extra looks up id 0; the null check below leaves every input empty
            // when no contact comes back.
            contact = DatabaseHelper.findById(getIntent().getLongExtra("id", 0L), Contact.class);
            getIntent().getIntExtra("position", 0);
            if (contact != null) {
                fullNameInput.setText(contact.fullName);
                mobile1Input.setText(contact.mobile);
                mobile2Input.setText(contact.secondaryMobile);
                jobInput.setText(contact.job);
                addressInput.setText(contact.address);
            }
        }

        // The transparent background and full-screen flag make the activity show as a dialog over
        // whatever is behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.insert).setOnClickListener(new ButtonClickListener(this, 8));

        contactController = new ContactController(this);
        contactController.setOnConnectDoneListener(new ConnectDoneListener(this, 2));
    }

}
