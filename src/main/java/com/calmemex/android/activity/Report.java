/*
 * Shows a report for one user, picked by the id extra, over a date range that starts at midnight
 * seven days back and ends now. onCreate builds a single filter, keyed user_ref for plain users or
 * agent_ref for others, wires the date buttons and mode switches, and calls loadReport. loadReport
 * refreshes both date labels and starts a background load; loadPropertyReport titles the property
 * list by reportMode and starts the property load. startDate and endDate are also what
 * showDatePicker opens on and updateDateLabel prints.
 */
package com.calmemex.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.calmemex.android.R;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.DateType;
import com.calmemex.android.enums.UserType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NotifyDataSetChanged")
public class Report extends uc.BaseActivity {
    /**
     * Used only as the fallback id when the intent carries none.
     */
    public static final int DEFAULT_MODE2 = 0;
    public androidx.recyclerview.widget.RecyclerView propertyList;
    public vc.PropertyAdapter propertyAdapter;

    public List<FilterModel> filters;
    public User user;
    public long startDate;
    public long endDate;
    public int reportMode; // 1 = inserted files, otherwise archived files
    public com.calmemex.android.view.control.ZTextView startDateButton, endDateButton;
    public ed.DateFormatter dateFormatter;

    /**
     * Opens the picker on the current start or end date, allowing years from 1350 up to ten past
     * the current year; the listener is told which end was picked.
     */
    public final void showDatePicker(boolean isFrom) {
        hd.CalendarHelper calendar = new hd.CalendarHelper();
        calendar.setTimeInMillis(isFrom ? startDate : endDate);
        ed.DatePickerDialog dateDialog = ed.DatePickerDialog.create(this);
        dateDialog.calendar = calendar;
        dateDialog.minYear = 1350;
        dateDialog.maxYear = new hd.CalendarHelper().year + 10;
        dateDialog.listener = new uc.DateSelectedHandler(this, isFrom);
        dateDialog.build();
        dateDialog.dialog.show();
    }

    /**
     * The title follows reportMode: 1 shows the inserted-files heading, anything else the archived
     * one. Any exception is printed and swallowed.
     */
    public final void loadPropertyReport() {
        try {
            if (reportMode == 1) {
                ((com.calmemex.android.view.control.ZTextView)findViewById(R.id.property_list_title)).setText(R.string.inserted_files_report_by_property);
            } else {
                ((com.calmemex.android.view.control.ZTextView)findViewById(R.id.property_list_title)).setText(R.string.archived_files_report_by_property);
            }
            qd.BackgroundTask backgroundTask = new qd.BackgroundTask();
            backgroundTask.executor.execute(new xc.TaskRunner(backgroundTask, new uc.PropertyListTask(this, 5), new b4.ErrorCallback(this, 19), 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both labels are refreshed first so the buttons show startDate and endDate before the
     * background load starts.
     */
    public final void loadReport() {
        updateDateLabel(true);
        updateDateLabel(false);
        qd.BackgroundTask backgroundTask = new qd.BackgroundTask();
        backgroundTask.executor.execute(new xc.TaskRunner(backgroundTask, new uc.LoadCallback(this, 0), new f1.ActionCallback(this, 14), 1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        try {
            // With no id extra the lookup uses 0. An exception anywhere in setup is printed by the
            // catch below, and the screen stays as far as it got.
            user = BaseEntity.getById(getIntent().getLongExtra("id", DEFAULT_MODE2), User.class);
            filters = new ArrayList<>();
            // Plain users get their business name in the title and a user_ref filter; other types
            // get their full name and agent_ref. The server id goes in as the filter's min value.
            if (user.userType == UserType.USER) {
                ((com.calmemex.android.view.control.ZTextView)findViewById(R.id.page_title)).setText(getString(R.string.report_title, user.businessName));
                filters.add(FilterModel.getInstance().setKey("user_ref").setValue(FilterValueModel.getInstance().setMinValue(user.serverId)));
            } else {
                ((com.calmemex.android.view.control.ZTextView)findViewById(R.id.page_title)).setText(getString(R.string.report_title, user.fullName));
                filters.add(FilterModel.getInstance().setKey("agent_ref").setValue(FilterValueModel.getInstance().setMinValue(user.serverId)));
            }
            propertyAdapter = new vc.PropertyAdapter();
            propertyList = findViewById(R.id.property_list);
            propertyList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.VERTICAL, false));
            propertyList.addItemDecoration(new DividerItemDecoration(this, androidx.recyclerview.widget.RecyclerView.VERTICAL));
            propertyList.setAdapter(propertyAdapter);

            startDateButton = findViewById(R.id.start_date_btn);
            endDateButton = findViewById(R.id.end_date_btn);
            startDateButton.setOnClickListener(new uc.StartDateClickListener(this, 3));
            endDateButton.setOnClickListener(new uc.ColorClickListener(this, 6));
            findViewById(R.id.inserted_files).setOnClickListener(new uc.EditNameClickListener(this, 6));
            findViewById(R.id.archived_files).setOnClickListener(new uc.ArchivedClickListener(this, 3));
            findViewById(R.id.quick_filter).setOnClickListener(new uc.ButtonClickListener(this, 3));

            // A new screen starts in inserted-files mode.
            reportMode = 1;
            java.util.Calendar calendar = Calendar.getInstance();
            // The time of day is zeroed. At 15:42 on the 10th, the start is 00:00 on the 3rd.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Adding to DAY_OF_YEAR rolls into the previous year when needed, so January 3 gives
            // December 27.
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            startDate = calendar.getTimeInMillis();
            // The end is the exact current time, not the end of the day.
            endDate = System.currentTimeMillis();
            loadReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats startDate or endDate as digits without the hour into the matching button, using the
     * DateHelper returned by getInstance.
     */
    public final void updateDateLabel(boolean isFrom) {
        qd.DateHelper dateHelper = qd.DateHelper.getInstance();
        dateHelper.setDate(isFrom ? startDate : endDate);
        (isFrom ? startDateButton : endDateButton).setText(dateHelper.format(DateType.DIGIT_WITHOUT_HOUR));
    }
}
