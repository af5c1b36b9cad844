/*
 * Builds an AlertDialog around year, month and day NumberPickers, seeded from initialDate or, when
 * that is null, from a new PersianCalendar. build reads the public fields once, so they must be
 * set before it runs. Changing the year or month recomputes the day range, so the chosen day stays
 * within that month.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.calmemex.android.R;

import java.util.Date;

import calendar.PersianCalendar;

/**
 * A Jalali date picker: set {@link #initialDate}, {@link #minYear}, {@link #maxYear} and
 * {@link #listener}, then {@link #build()} and {@link #show()}. Confirming hands the chosen date to
 * the listener, as a Jalali calendar and as a Date, keeping the time of day of the initial date.
 */
public class DatePickerDialog {

    /** Receives the chosen date. */
    public interface Listener {
        void onDateSelected(PersianCalendar jalaliDate, Date date);
    }

    public final Activity activity;
    public PersianCalendar initialDate;
    public int minYear = 1300;
    public int maxYear = 1500;
    public Listener listener;
    public AlertDialog dialog;
    public NumberPicker yearPicker, monthPicker, dayPicker;

    public DatePickerDialog(Activity activity) {
        this.activity = activity;
    }

    public static DatePickerDialog newInstance(Activity activity) {
        return new DatePickerDialog(activity);
    }

    public AlertDialog build() {
        PersianCalendar start = initialDate != null ? initialDate : new PersianCalendar();
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_date_picker, null);
        yearPicker = view.findViewById(R.id.year);
        monthPicker = view.findViewById(R.id.month);
        dayPicker = view.findViewById(R.id.day);

        yearPicker.setMinValue(minYear);
        // Math.max keeps the range valid when maxYear is below minYear: minYear 1400 with maxYear
        // 1390 leaves the single year 1400.
        yearPicker.setMaxValue(Math.max(minYear, maxYear));
        // The start year is clamped into range, so 1290 with the default bounds shows 1300.
        yearPicker.setValue(Math.min(Math.max(start.year, minYear), yearPicker.getMaxValue()));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(PersianCalendar.MONTH_NAMES);
        monthPicker.setValue(start.month);
        dayPicker.setMinValue(1);
        // Days are bounded before the start day is set, so a start day of 31 in a 30-day month
        // shows 30.
        updateDays();
        dayPicker.setValue(Math.min(start.day, dayPicker.getMaxValue()));

        NumberPicker.OnValueChangeListener changed = (picker, oldValue, newValue) -> updateDays();
        yearPicker.setOnValueChangedListener(changed);
        monthPicker.setOnValueChangedListener(changed);

        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.date_picker_title)
                .setView(view)
                .setPositiveButton(R.string.btn_ok, (DialogInterface d, int which) -> {
                    PersianCalendar chosen = new PersianCalendar();
                    chosen.setTimeInMillis(start.getTimeInMillis());
                    chosen.setJalaliDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
                    // With no listener, OK only closes the dialog.
                    if (listener != null)
                        listener.onDateSelected(chosen, chosen.getTime());
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
        return dialog;
    }

    /** Keeps the day picker within the length of the chosen month. */
    private void updateDays() {
        dayPicker.setMaxValue(PersianCalendar.monthLength(yearPicker.getValue(), monthPicker.getValue()));
    }

    public void show() {
        // A dialog built earlier is reused, so field changes made after the first show need
        // another build() call to take effect.
        if (dialog == null)
            build();
        dialog.show();
    }
}
