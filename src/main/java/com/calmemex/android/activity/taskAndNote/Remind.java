/*
 * Creates a reminder from a title, a body, a color circle and an alarm date, or edits a stored one
 * when an "id" extra is given. Circle selection goes through onCheckedChanged, which records color
 * and tints both inputs. setAlarmDate records alarmTime and shows it on the date button. The
 * submit button sends these through RemindController. onSuccessResponse replaces reminder with the
 * server's result, saves it locally and returns its id through returnResult, or shows the server
 * message on failure.
 */
package com.calmemex.android.activity.taskAndNote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.DateFormatter;
import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.remind.RemindController;
import com.calmemex.android.api.remind.RemindResponseModel;
import com.calmemex.android.enums.DateType;
import com.calmemex.android.model.ToggleModel;
import com.calmemex.android.view.control.ZButton;
import com.calmemex.android.view.control.ZInputView;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.utility.Circle;

import adapter.ToggleAdapter;

import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;
import base.BaseActivity;

public class Remind extends BaseActivity implements Circle.CheckedChangedListener, OnConnectDoneListener
{
    public static final int NO_COLOR = 0;

    public RemindController controller;
    /**
     * Alarm time in milliseconds, written only by setAlarmDate.
     */
    public long alarmTime;
    /**
     * Color string of the selected circle, sent as the reminder's color; compared
     * case-insensitively when a stored reminder is loaded.
     */
    public String color;
    public Circle selectedCircle;
    /**
     * Null means submit creates a new reminder; non-null sends an edit with its serverId. A
     * successful reply replaces it with the server's version.
     */
    public com.calmemex.android.database.Remind reminder;
    public ZButton dateButton;
    public ZInputView titleInput;
    public ZInputView contentInput;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_remind);

        controller = new RemindController(this);
        controller.setOnConnectDoneListener(this);
        dateButton = findViewById(R.id.date_btn);
        titleInput = findViewById(R.id.title);
        contentInput = findViewById(R.id.content);


        // Subject toggles come from a string array and are shown in a three-column grid. Their
        // listeners do nothing, and the chosen subject is not sent with the reminder.
        List<ToggleModel> items = ToggleModel.getBatch(getResources().getStringArray(R.array.remind_default_subjects));
        ToggleAdapter shelvesCoverAdapter = new ToggleAdapter(items, this);
        shelvesCoverAdapter.fixedSelectedItemPosition = true;
        for (ToggleModel item : items)
        {
            item.setOnCheckedChangedListener((index, toggleModel) -> {
            });
        }

        RecyclerView defaultCoverRecyclerView = findViewById(R.id.default_list);
        defaultCoverRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        defaultCoverRecyclerView.setAdapter(shelvesCoverAdapter);


        android.view.View createNote = findViewById(R.id.btn);
        // Sends the current color and alarmTime. Both are set before onCreate ends: the first
        // circle supplies the color and setAlarmDate supplies the time. A loaded reminder is edited.
        createNote.setOnClickListener((v) -> {
            if (reminder == null)
                controller.createReminder(titleInput.getText().toString(), contentInput.getText().toString(), color, alarmTime, new ArrayList<>());
            else
                controller.editReminder(titleInput.getText().toString(), contentInput.getText().toString(), color, alarmTime, new ArrayList<>(), reminder.serverId);
        });


        LinearLayout linearLayout = findViewById(R.id.color_lt);
        int count = linearLayout.getChildCount();
        for (int i = 0; i < count; i++) {

            Circle shelvesItem = (Circle) linearLayout.getChildAt(i);
            shelvesItem.setOnCheckedChangedListener(this);

            // Only the first circle is checked at startup, which gives color a value; a loaded
            // reminder's matching circle replaces it below.
            if (i == 0) {
                shelvesItem.setChecked(true);
            }
        }


        ZTextView title = findViewById(R.id.page_title);

        // If the id matches no stored reminder, the fields stay empty, no alarm date is set so
        // alarmTime stays 0, and submit creates a new reminder.
        if (getIntent().hasExtra("id"))
        {
            reminder = BaseEntity.findById(getIntent().getLongExtra("id", 0L), com.calmemex.android.database.Remind.class);
            if (reminder != null)
            {
                titleInput.setText(reminder.title);
                contentInput.setText(reminder.body);

                LinearLayout linearLayout2 = findViewById(R.id.color_lt);
                int count2 = linearLayout2.getChildCount();
                for (int i = 0; i < count2; i++)
                {

                    Circle shelvesItem = (Circle) linearLayout2.getChildAt(i);
                    // The first circle whose color equals the stored one, ignoring case, is
                    // clicked; with no match the first circle stays selected.
                    if(shelvesItem.getColor().equalsIgnoreCase(reminder.color)){
                        shelvesItem.performClick();
                        break;
                    }

                }

                setAlarmDate(reminder.alarmDate);
            }
            // The heading text differs between the id path and the new-reminder path.
            title.setText("ویرایش یادداشت");
        }
        else
        {
            title.setText("یادداشت جدید");
            // A new reminder defaults to the current time.
            setAlarmDate(System.currentTimeMillis());
        }

        dateButton.setOnClickListener(v -> {
            // The picker opens at the current alarmTime, and the chosen date replaces it.
            UiUtils.ShowDatePicker(this, alarmTime, null, (jalaliDate, date) -> {
                setAlarmDate(date.getTime());
            });
        });
    }

    @Override
    public final void onSuccessResponse(Object response, String tag)
    {
        // Other tags are ignored. Unlike the shelf screen, the submit button is never disabled
        // here, so a failure only shows the message and the user can send again.
        switch (tag)
        {
            case "note_create":
                RemindResponseModel remindResponse = (RemindResponseModel) response;
                // A non-null id means success; the local record is built from the server's result
                // rather than from the form.
                if (remindResponse.getContent().getId() != null)
                {
                    reminder = remindResponse.getContent().getResult().toRemind();
                    reminder.save();
                    returnResult();
                }
                else
                {
                    UiUtils.showMessage(remindResponse.getMessage(), this, false, null);
                }
                break;
            case "note_edit":
                RemindResponseModel editShelvesResponse = (RemindResponseModel) response;
                // Edit success is decided by the edited flag, not by an id.
                if (editShelvesResponse.getContent().isEdited())
                {
                    reminder = editShelvesResponse.getContent().getResult().toRemind();
                    reminder.save();
                    returnResult();
                }
                else
                {
                    UiUtils.showMessage(editShelvesResponse.getMessage(), this, false, null);
                }
                break;
        }
    }

    /**
     * Formats with the DateFormatter returned by getInstance; the time is stored on that object,
     * so setTime runs right before format. Example: System.currentTimeMillis() shows today's date
     * as digits.
     */
    public final void setAlarmDate(long date)
    {
        alarmTime = date;
        DateFormatter mDateFormat = DateFormatter.getInstance();
        mDateFormat.setTime(date);
        dateButton.setText(mDateFormat.format(DateType.DIGIT_ONLY));
    }

    @Override
    public final void onCheckedChanged(boolean checked, Circle circle)
    {
        // Single selection as in the shelf screen: the previous circle is unchecked, the new one
        // grows to 22 dp, and unchecked circles shrink to 16 dp. Both inputs take the selected
        // circle's background drawable.
        if (checked)
        {
            if (selectedCircle != null)
            {
                selectedCircle.setChecked(false);
            }
            color = circle.getColor();
            selectedCircle = circle;
            circle.setRadius(UiUtils.dpToPx(22.0F));
            titleInput.setBackgroundDrawable(circle.getBackDrawable());
            contentInput.setBackgroundDrawable(circle.getBackDrawable());
        }
        else
        {
            circle.setRadius(UiUtils.dpToPx(16.0F));
        }
    }

    public final void returnResult()
    {
        Intent intent = new Intent();

        // Returns the local record id under "id", the same key onCreate reads to load a reminder
        // for editing.
        intent.putExtra("id", reminder.id);

        setResult(Activity.RESULT_OK, intent);
        // Leaves through onBackPressed, which this class does not override.
        onBackPressed();
    }
}
