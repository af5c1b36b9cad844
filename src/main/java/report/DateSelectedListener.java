package report;

import com.calmemex.android.activity.user.Report;

import java.util.Date;

import calendar.PersianCalendar;
import dialog.DatePickerDialog;

/** Receives the date chosen in the date picker. */
public final class DateSelectedListener implements DatePickerDialog.Listener {

    public final Report host;
    public final boolean isStart;

    public DateSelectedListener(Report host, boolean isStart) {
        this.host = host;
        this.isStart = isStart;
    }

    @Override
    public void onDateSelected(PersianCalendar jalaliDate, Date date) {
        // the chosen day becomes the start or the end of the range, and the report loads again
        if (isStart)
            host.startDateMillis = date.getTime();
        else
            host.endDateMillis = date.getTime();
        host.loadReport();
    }
}
