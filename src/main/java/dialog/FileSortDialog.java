package dialog;

import android.app.Activity;

import com.calmemex.android.R;

import dialogs.OptionsMenuDialog;

/**
 * The sort choices of a file list: each sort key File.findPage knows, descending or ascending; the
 * current one is ticked. Set the fields, then {@link #build()} and {@link #show()}.
 */
public class FileSortDialog {

    /** Receives the chosen key and "asc"/"desc". */
    public interface Listener {
        void onSort(String orderField, String orderType);
    }

    private static final String[] FIELDS = {"date.register", "price.price_1", "price.price_2", "meter.area", "code.auto"};
    private static final int[] TITLES = {R.string.sort_date, R.string.sort_price_1, R.string.sort_price_2,
            R.string.sort_area, R.string.sort_code};

    public final Activity activity;
    public Listener listener;
    public int tradeType, propertyType;
    public String orderField, orderType;
    public OptionsMenuDialog menu;

    public FileSortDialog(Activity activity) {
        this.activity = activity;
    }

    public void build() {
        menu = OptionsMenuDialog.create(activity);
        menu.title = activity.getString(R.string.sort_title);
        for (int i = 0; i < FIELDS.length; i++)
            for (String type : new String[]{"desc", "asc"}) {
                boolean current = FIELDS[i].equals(orderField) && type.equals(orderType);
                menu.addItem(activity.getString(TITLES[i]) + (current ? " \u2713" : ""),
                        type.equals("desc") ? "F0045" : "F005D", FIELDS[i] + " " + type);
            }
        menu.listener = key -> {
            String[] parts = key.split(" ");
            if (listener != null)
                listener.onSort(parts[0], parts[1]);
        };
        menu.build();
    }

    public void show() {
        menu.show();
    }
}
