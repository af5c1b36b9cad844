package tasks;

import calendar.PersianCalendar;

import com.calmemex.android.activity.file.File;

import dialog.DatePickerDialog;

import java.util.Date;

/** Told the date picked; kind picks the case, host is cast per case. */
public final class DateSelectedListener implements DatePickerDialog.Listener {
    public final Object host;
    public final int kind;

    public DateSelectedListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onDateSelected(PersianCalendar jalaliDate, Date date) {
        switch (kind) {
            case 2: {
                // File form: the picked day becomes the register date.
                File file = (File) host;
                file.registerDate = date.getTime();
                file.updateDateLabel();
                break;
            }
            default:
                break;
        }
    }
}
