/*
 * Runs the screen for adding a new chat contact or editing an existing one, depending on whether a
 * contact was passed in. The contact arrives as JSON in the "item-data" extra, and an optional
 * list position arrives in "position". The button's click handler works with this activity. Server
 * replies reach onSuccessResponse, which sends the saved contact back to the caller and closes the
 * screen, or shows the server's message.
 */
package com.calmemex.android.activity.chat;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;

import be.AppState;
import be.UiUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.chatContact.ChatContactController;
import com.calmemex.android.api.chatContact.ChatContactModel;
import com.calmemex.android.api.chatContact.ChatContactResponseModel;
import com.calmemex.android.view.control.ZButton;
import com.calmemex.android.view.control.ZInputView;
import com.calmemex.android.view.control.ZTextView;

import b9.ContactEditClickListener;
import com.google.gson.Gson;

import base.BaseActivity;

public class ChatContact extends BaseActivity implements OnConnectDoneListener {

    public static final int FLAG_NONE = 0x00000000;

    public ChatContactController controller;

    public ZInputView nameInput;
    public ZInputView mobileInput;
    public ChatContactModel contact;
    /**
     * Stays -1 when no position was passed in, and is only put into the result when it is 0 or
     * more.
     */
    public int position = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_contact);

        Gson gson = new Gson();
        // Gson returns null for a null string, so a missing extra leaves contact null and the
        // screen opens in new-contact mode.
        contact = gson.fromJson(getIntent().getStringExtra("item-data"), ChatContactModel.class);
        position = (int) getIntent().getIntExtra("position", -1);

        controller = new ChatContactController(this);
        // Lets the controller's replies reach onSuccessResponse below.
        controller.setOnConnectDoneListener(this);

        ZButton btn = findViewById(R.id.btn);
        AppCompatImageView image = findViewById(R.id.image);
        nameInput = findViewById(R.id.full_name);
        mobileInput = findViewById(R.id.mobile);

        RequestBuilder<Drawable> requestBuilder;
        if (contact != null) {
            ((ZTextView) findViewById(R.id.page_title)).setText("ویرایش مخاطب");
            btn.setText("ویرایش اطلاعــات");

            nameInput.setText(contact.getFullName());
            mobileInput.setText(contact.getUser().getMobile());
            // In edit mode the mobile number is locked and greyed, so only the name can change.
            mobileInput.setEnabled(false);
            mobileInput.setBackgroundColorRes(R.color.md_grey100);
            // Shows the contact's own picture, circle-cropped, with the default image as the
            // placeholder while it loads.
            requestBuilder = Glide.with(this).load(contact.getUser().getImage()).apply(RequestOptions.circleCropTransform()).placeholder(AppState.getDefaultImage(this));
        } else {
            ((ZTextView) findViewById(R.id.page_title)).setText("مخاطب جدید");
            btn.setText("ثبت اطلاعــات");
            requestBuilder = Glide.with(this).asDrawable().load(AppState.getDefaultImage(this)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.circleCropTransform());
        }
        // Each branch builds its own request, and this single call starts whichever one was
        // chosen.
        requestBuilder.into(image);

        btn.setOnClickListener(new ContactEditClickListener(this, 2));
    }

    @Override
    public final void onSuccessResponse(Object response, String connectTag) {
        // Tags other than create and edit are ignored.
        switch (connectTag) {
            case "chat_contact_create":
            case "chat_contact_edit": {
                ChatContactResponseModel model = (ChatContactResponseModel) response;
                // A non-null id means the server saved the contact, and the returned result is
                // sent back. A null id is treated as a failure.
                if (model.getContent().getId() != null) {
                    ChatContactModel contactModel = model.getContent().getResult();
                    Intent intent = new Intent();
                    intent.putExtra("item-data", new Gson().toJson(contactModel));
                    if (position >= 0)
                        intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                    // setResult runs before the screen closes, so the caller gets RESULT_OK with
                    // the contact JSON.
                    onBackPressed();
                } else {
                    UiUtils.showMessage(model.getMessage(), this, false, null);
                }

                break;
            }
        }
    }
}
