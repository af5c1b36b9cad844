package com.calmemex.android.activity.chat;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;

import be.AppState;
import be.UiUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.chatContact.ChatContactController;
import com.calmemex.android.api.chatContact.ChatContactModel;
import com.calmemex.android.api.chatContact.ChatContactResponseModel;
import com.calmemex.android.view.control.ZButton;
import com.calmemex.android.view.control.ZInputView;
import com.calmemex.android.view.control.ZTextView;

import b9.ContactEditClickListener;
import c3.l_2;
import gb.j_2;

import s3.g_2;

import base.BaseActivity;

/**
 * Screen for creating or editing one chat contact. A contact in the "item-data" extra selects edit
 * mode; without one the screen creates a new contact.
 */
public class ChatContact extends BaseActivity implements OnConnectDoneListener {

    public static final int FLAG_NONE = 0x00000000;

    public ChatContactController controller;

    public ZInputView nameInput;
    public ZInputView mobileInput;
    public ChatContactModel contact;
    /**
     * Row index of the edited contact, -1 when none was passed. It is returned with the result
     * only when it is 0 or more.
     */
    public int position = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_contact);

        j_2 gson = new j_2();
        // A null contact here selects create mode below.
        contact = (ChatContactModel) gson.b(getIntent().getStringExtra("item-data"), ChatContactModel.class);
        position = (int) getIntent().getIntExtra("position", -1);

        controller = new ChatContactController(this);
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
            // The mobile number of an existing contact cannot be changed, so the field is locked
            // and greyed out.
            mobileInput.setEnabled(false);
            mobileInput.setBackgroundColorRes(R.color.md_grey100);
            requestBuilder = (RequestBuilder<Drawable>) Glide.c(this).h(this).p(contact.getUser().getImage()).a(g_2.y()).m(AppState.getDefaultImage(this));
        } else {
            ((ZTextView) findViewById(R.id.page_title)).setText("مخاطب جدید");
            btn.setText("ثبت اطلاعــات");
            requestBuilder = Glide.c(this).h(this).l().G(AppState.getDefaultImage(this)).a(g_2.z(l_2.b)).a(g_2.y());
        }
        // Both branches build a request, so the image view always gets a load.
        requestBuilder.F(image);

        btn.setOnClickListener(new ContactEditClickListener(this, 2));
    }

    @Override
    public final void onSuccessResponse(Object response, String connectTag) {
        switch (connectTag) {
            case "chat_contact_create":
            case "conversation_message_edit": {
                ChatContactResponseModel model = (ChatContactResponseModel) response;
                // A null id in the content means the save did not succeed. The server message is
                // shown and the screen stays open.
                if (model.getContent().getId() != null) {
                    ChatContactModel contactModel = model.getContent().getResult();
                    Intent intent = new Intent();
                    intent.putExtra("item-data", new j_2().f(contactModel));
                    // The result carries a row index only when one came in with the intent.
                    if (position >= 0)
                        intent.putExtra("position", position);
                    // The result is set before leaving so that it is delivered with the finish.
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                } else {
                    UiUtils.showToast(model.getMessage(), this, false, null);
                }

                break;
            }
        }
    }
}
