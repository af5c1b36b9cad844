/*
 * For kind 5, a chosen key moves the host Report's start date back from now, sets its end to the
 * current time, and reloads. An unknown key returns before any field changes, and other kinds do
 * nothing.
 */
package listener;

import com.calmemex.android.activity.user.Report;

import java.util.Calendar;

import dialogs.OptionsMenuDialog;

/** Receives the key of the option chosen in a list. */
public final class QuickFilterSelectListener implements OptionsMenuDialog.Listener {

    public final Object host;
    public final int kind;

    public QuickFilterSelectListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onOptionSelected(String key) {
        switch (kind) {
            case 5: {
                // a range that ends now: the last 7 days, 1, 3 or 6 months, or a year
                Report report = (Report) host;
                // The date starts from the current time in the default zone.
                Calendar calendar = Calendar.getInstance();
                switch (key) {
                    case "week": calendar.add(Calendar.DAY_OF_YEAR, -7); break;
                    // When the target month is shorter, Calendar keeps the day within it, so 31
                    // March less one month gives the last day of February.
                    case "month_1": calendar.add(Calendar.MONTH, -1); break;
                    case "month_3": calendar.add(Calendar.MONTH, -3); break;
                    case "month_6": calendar.add(Calendar.MONTH, -6); break;
                    case "year": calendar.add(Calendar.YEAR, -1); break;
                    // Returning here skips both date fields and the reload.
                    default: return;
                }
                report.startDateMillis = calendar.getTimeInMillis();
                // The end is taken after the start, so it runs a few milliseconds past the
                // calendar's base time.
                report.endDateMillis = System.currentTimeMillis();
                // This is called only after both dates are set, so the reload uses the new range.
                report.loadReport();
                break;
            }
        }
    }
}
