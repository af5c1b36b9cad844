/*
 * Shows a report for one user, chosen by the "id" extra, over a date range. onCreate builds a
 * single filter on that user's server id: user_ref for USER accounts and agent_ref for everyone
 * else. It sets the default range and loads the report. Clicks go through onClick. The date
 * buttons open a Persian date picker that reports back through DateSelectedListener, and the two
 * file-type buttons set fileType and load the property list. The quick filter menu is built on
 * first use and reused after that.
 */
package com.calmemex.android.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.ApiRequest;
import be.DateFormatter;
import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.DateType;
import com.calmemex.android.enums.UserType;
import com.calmemex.android.view.control.ZTextView;

import md.BaseEntity;

import report.DateSelectedListener;
import report.ReportLoadTask;
import report.ZoonckanListLoadedListener;

import adapter.PropertyReportAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import dialog.DatePickerDialog;
import dialogs.OptionsMenuDialog;

import calendar.PersianCalendar;

import handler.ErrorResponseHandler;

import listener.QuickFilterSelectListener;

import result.ReportResultCallback;

import base.BaseActivity;

@SuppressLint("NotifyDataSetChanged")
public class Report extends BaseActivity implements View.OnClickListener {

    public User user;
    /**
     * Holds the single filter created in onCreate, keyed user_ref or agent_ref, with the user's
     * server id as its minimum value.
     */
    public ArrayList filterModels;
    public RecyclerView propertyList;
    public PropertyReportAdapter propertyAdapter;
    public ZTextView startDateView;
    public ZTextView endDateView;
    // 1: inserted files, 2: archived files
    public int fileType;
    /**
     * Both bounds are epoch milliseconds. They are shown through updateDateText.
     */
    public long startDateMillis;
    public long endDateMillis;
    /**
     * Built the first time it is needed and reused on later clicks.
     */
    public OptionsMenuDialog quickFilterMenu;
    public static final int DEFAULT_MODE = 0;

    public final void showDatePicker(boolean isStart) {
        int startYear;
        PersianCalendar endTimeCalendar;
        PersianCalendar persianCalendar = new PersianCalendar();
        // The picker opens at whichever bound is being edited. isStart is passed to the listener
        // so the chosen date goes to the right bound.
        persianCalendar.setTimeInMillis(isStart ? startDateMillis : endDateMillis);

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this);
        datePickerDialog.initialDate = persianCalendar;
        // selectable years run from 1350 up to ten years after the current one
        datePickerDialog.minYear = 1350;
        endTimeCalendar = new PersianCalendar();
        startYear = endTimeCalendar.year;
        // If the current Persian year is Y, the last selectable year is Y + 10.
        datePickerDialog.maxYear = startYear + 10;
        datePickerDialog.listener = new DateSelectedListener(this, isStart);

        datePickerDialog.build();
        datePickerDialog.show();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Runs for every click, before the dispatch by id.
        UiUtils.handleClick(view);
        if (id == R.id.start_date_btn) {
            showDatePicker(true);
        } else if (id == R.id.end_date_btn) {
            showDatePicker(false);
        } else if (id == R.id.inserted_files) {
            // fileType has to be set first, because loadPropertyList reads it to choose the title.
            fileType = 1;
            loadPropertyList();
        } else if (id == R.id.archived_files) {
            fileType = 2;
            loadPropertyList();
        } else if (id == R.id.quick_filter) {
            // The five options carry the keys week, month_1, month_3, month_6 and year, and
            // QuickFilterSelectListener handles the choice.
            if (quickFilterMenu == null) {
                quickFilterMenu = new OptionsMenuDialog(this);
                quickFilterMenu.title = getString(R.string.quick_filter);
                quickFilterMenu.addItem("7 روز گذشته", "F00ED", "week");
                quickFilterMenu.addItem("30 روز گذشته", "F0A31", "month_1");
                quickFilterMenu.addItem("3 ماه گذشته", "F0A31", "month_3");
                quickFilterMenu.addItem("6 ماه گذشته", "F0A31", "month_6");
                quickFilterMenu.addItem("یکسال", "F0B67", "year");
                quickFilterMenu.listener = new QuickFilterSelectListener(this, 5);
                quickFilterMenu.build();
            }
            quickFilterMenu.show();
        }
    }

    public final void loadPropertyList() {
        try {
            //update view titles
            if (fileType == 1) {
                ZTextView textView = findViewById(R.id.property_list_title);
                textView.setText(R.string.inserted_files_report_by_property);
            } else {
                ZTextView textView = findViewById(R.id.property_list_title);
                textView.setText(R.string.archived_files_report_by_property);
            }
            //load and set data
            new ApiRequest().execute(new ZoonckanListLoadedListener(this, 0), new ErrorResponseHandler(this, 7));
        } catch (Exception e) {
            // A failure is printed and ignored, leaving the old list in place.
            e.printStackTrace();
        }
    }

    public final void loadReport() {
        // Both date labels are redrawn before each load, so they show the range in use.
        updateDateText(true);
        updateDateText(false);

        ApiRequest request = new ApiRequest();
        ReportLoadTask listener = new ReportLoadTask(this);
        ReportResultCallback errorListener = new ReportResultCallback(this, 9);
        request.execute(listener, errorListener);
    }

    public final void updateDateText(boolean isStart) {
        if (isStart) {
            DateFormatter dateFormatter = DateFormatter.getInstance();
            // The time is set on the formatter instance before formatting.
            dateFormatter.setTime(startDateMillis);
            startDateView.setText(dateFormatter.format(DateType.DIGIT_WITHOUT_HOUR));
        } else {
            DateFormatter dateFormatter = DateFormatter.getInstance();
            dateFormatter.setTime(endDateMillis);
            endDateView.setText(dateFormatter.format(DateType.DIGIT_WITHOUT_HOUR));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        try {
            long userId = getIntent().getLongExtra("id", 0);
            user = BaseEntity.findById(userId, User.class);
            // set user ref in filter
            filterModels = new ArrayList();
            // USER accounts show their business name and filter on user_ref. All other types show
            // their full name and filter on agent_ref.
            if (user.userType == UserType.USER) {
                ZTextView reportTitle = findViewById(R.id.page_title);
                reportTitle.setText(getString(R.string.report_title, user.businessName));
                filterModels.add(FilterModel.getInstance().setKey("user_ref").setValue(FilterValueModel.getInstance().setMinValue(user.serverId)));
            } else {
                ZTextView reportTitle = findViewById(R.id.page_title);
                reportTitle.setText(getString(R.string.report_title, user.fullName));
                filterModels.add(FilterModel.getInstance().setKey("agent_ref").setValue(FilterValueModel.getInstance().setMinValue(user.serverId)));
            }
            propertyAdapter = new PropertyReportAdapter();
            propertyList = findViewById(R.id.property_list);
            propertyList.setLayoutManager(new LinearLayoutManager(this));
            propertyList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            propertyList.setAdapter(propertyAdapter);

            startDateView = findViewById(R.id.start_date_btn);
            endDateView = findViewById(R.id.end_date_btn);
            startDateView.setOnClickListener(this);
            endDateView.setOnClickListener(this);
            findViewById(R.id.inserted_files).setOnClickListener(this);
            findViewById(R.id.archived_files).setOnClickListener(this);
            findViewById(R.id.quick_filter).setOnClickListener(this);

            // default configs
            fileType = 1;
            // Default range: the start is seven days back at 00:00. The end is the current moment.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Calendar.add carries across months and years, so 3 January becomes 27 December of
            // the year before.
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            startDateMillis = calendar.getTimeInMillis();
            endDateMillis = System.currentTimeMillis();

            // Runs only after both bounds are set, because loadReport formats them.
            loadReport();
        } catch (Exception e) {
            // Any failure during setup is printed, and the screen stays as far as it got.
            e.printStackTrace();
        }
    }
}
