/*
 * Shows a dialog for creating or editing a reminder with a title, body, color and alarm time.
 * onCreate builds the form. When an id extra is given it loads the stored reminder and fills the
 * fields, color and date from it; otherwise the date starts at the current time. Color circles
 * report selection through onCheckedChanged, which keeps selectedColor and selectedCircle in step.
 * Server replies arrive in onSuccessResponse, which stores the returned reminder locally and
 * closes the dialog with its id as the result.
 */
package com.calmemex.android.dialog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.remind.RemindController;
import com.calmemex.android.api.remind.RemindResponseModel;
import com.calmemex.android.enums.DateType;
import com.calmemex.android.model.ToggleModel;
import com.calmemex.android.view.control.ZButton;
import com.calmemex.android.view.control.ZInputView;
import com.calmemex.android.view.utility.Circle;

import java.util.List;

import action.StartDateClickListener;
import action.ViewClickListener;

import adapter.ToggleAdapter;

import base.BaseActivity;

import db.DatabaseHelper;

import handler.ResultHandler;

import utils.AppUtils;
import utils.DateHelper;

public class Remind extends BaseActivity implements Circle.OnCheckedChangedListener, OnConnectDoneListener {
    public Circle selectedCircle;
    public ZInputView titleInput, contentInput;
    public ZButton dateButton;
    public RemindController controller;
    /**
     * Stays null for a new reminder. It is set from the local database in edit mode and replaced
     * by the server result after a successful save.
     */
    public com.calmemex.android.database.Remind remind = null;
    public String selectedColor;
    /**
     * Alarm time in epoch milliseconds, written through setAlarmDate so the date button text
     * always matches it.
     */
    public long alarmTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remind);

        setupDialog();

        controller = new RemindController(Remind.this);
        controller.setOnConnectDoneListener(this);

        dateButton = findViewById(R.id.date_btn);
        titleInput = findViewById(R.id.title);
        contentInput = findViewById(R.id.content);

        // Preset subject toggles come from a string array resource, and each one gets its own
        // change listener built with this activity.
        List<ToggleModel> subjects = ToggleModel.getBatch(getResources().getStringArray(R.array.remind_default_subjects));

        ToggleAdapter subjectsAdapter = new ToggleAdapter(subjects, this);
        subjectsAdapter.toggle = true;
        for (ToggleModel item : subjects) {
            item.setOnCheckedChangedListener(new ResultHandler(this, 23));
        }

        RecyclerView subjectsList = findViewById(R.id.default_list);
        // A horizontal, non-reversed layout, so the presets scroll sideways.
        subjectsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        subjectsList.setAdapter(subjectsAdapter);

        findViewById(R.id.btn).setOnClickListener(new StartDateClickListener(this, 6));

        LinearLayout colorLt = findViewById(R.id.color_lt);
        int count = colorLt.getChildCount();

        for (int index = 0; index < count; index++) {
            Circle circle = (Circle) colorLt.getChildAt(index);
            // The listener is attached before the first circle is checked, so the default
            // selection can reach onCheckedChanged and set selectedColor.
            circle.setOnCheckedChangedListener(Remind.this);

            if (index == 0) {
                circle.setChecked(true);
            }
        }

        if (getIntent().hasExtra("id")) {
            // The 0L default never applies because hasExtra has already passed. A missing row
            // gives null, which leaves the inputs empty and the date button untouched.
            remind = DatabaseHelper.findById(getIntent().getLongExtra("id", 0L), com.calmemex.android.database.Remind.class);

            if (remind != null) {
                titleInput.setText(remind.title);
                contentInput.setText(remind.body);

                LinearLayout colorLt_ = findViewById(R.id.color_lt);
                int count_ = colorLt_.getChildCount();

                for (int index = 0; index < count_; index++) {
                    Circle circle = (Circle) colorLt_.getChildAt(index);

                    // Matches the stored color string case-insensitively; if no circle matches,
                    // the first circle checked above stays selected.
                    if (circle.getColor().equalsIgnoreCase(remind.color)) {
                        circle.performClick();
                        break;
                    }
                }

                setAlarmDate(remind.alarmDate);
            }
        } else {
            setAlarmDate(System.currentTimeMillis());
        }

        dateButton.setOnClickListener(new ViewClickListener(this, 14));
    }

    @Override
    public void onCheckedChanged(boolean isSelected, Circle v) {
        if (isSelected) {
            if (selectedCircle != null) {
                selectedCircle.setChecked(false);
            }

            selectedColor = v.getColor();
            selectedCircle = v;
            selectedCircle.setRadius(AppUtils.dpToPx(22.0F));

            titleInput.setBackgroundDrawable(v.getBackDrawable());
            contentInput.setBackgroundDrawable(v.getBackDrawable());
        } else {
            v.setRadius(AppUtils.dpToPx(16.0F));
        }
    }

    @Override
    public void onSuccessResponse(Object response, @NonNull String key) {
        switch (key) {
            // A create counts as successful only when the reply carries a non-null id; otherwise
            // the server message is shown and the dialog stays open.
            case "note_create": {
                RemindResponseModel note = (RemindResponseModel) response;
                if (note.getContent().getId() != null) {
                    remind = note.getContent().getResult().toRemind();
                    remind.save();

                    Intent result = new Intent();
                    result.putExtra("id", remind.id);
                    setResult(RESULT_OK, result);
                    onBackPressed();
                } else {
                    AppUtils.showMessage(note.getMessage(), this, false, null);
                }
                break;
            }
            case "note_edit": {
                RemindResponseModel note = (RemindResponseModel) response;
                // An edit succeeds on the isEdited flag. The server's version then overwrites the
                // local reminder, and its id goes back to the caller with RESULT_OK.
                if (note.getContent().isEdited()) {
                    remind = note.getContent().getResult().toRemind();
                    remind.save();

                    Intent result = new Intent();
                    result.putExtra("id", remind.id);
                    setResult(RESULT_OK, result);
                    onBackPressed();
                } else {
                    AppUtils.showMessage(note.getMessage(), this, false, null);
                }
                break;
            }
        }
    }

    /**
     * Uses the shared DateHelper instance, so its time is overwritten on each call; for example, a
     * new reminder shows the current time in DIGIT_ONLY form.
     */
    public final void setAlarmDate(long date) {
        alarmTime = date;

        DateHelper dateHelper = DateHelper.getInstance();
        dateHelper.setTime(alarmTime);
        dateButton.setText(dateHelper.format(DateType.DIGIT_ONLY));
    }
}
