package com.calmemex.android.Items;

public class DateItem {

    public static DateItem getInstance() {
        return new DateItem();
    }

    /**
     * Called by whoever edits the date, with this item and the new value; it may be null if never
     * set.
     */
    private OnDateChangedListener onDateChangedListener;
    private String title;
    /**
     * A bare long with no unit enforced here; it starts at zero until setDate is called.
     */
    private long date;
    private long id;

    public long getDate() {
        return date;
    }

    public long getId() {
        return id;
    }

    public OnDateChangedListener getOnDateChangedListener() {
        return onDateChangedListener;
    }

    public String getTitle() {
        return title;
    }

    public DateItem setDate(long date) {
        this.date = date;
        return this;
    }

    public DateItem setId(long id) {
        this.id = id;
        return this;
    }

    public DateItem setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        this.onDateChangedListener = onDateChangedListener;
        return this;
    }

    public DateItem setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Callback that receives both the item and the new date, so one listener can serve several
     * items told apart by their id.
     */
    public interface OnDateChangedListener {
        void onDateChanged(DateItem item, long date);
    }
}
