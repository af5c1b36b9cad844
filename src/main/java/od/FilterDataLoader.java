package od;

import android.app.Activity;

import dialogs.OptionsMenuDialog;

/**
 * A picker of one value from titled options ({@link #addOption}); the chosen option's value goes to
 * {@link #onSelect}. It can be shown again and again.
 */
public class FilterDataLoader {

    /** Receives the value of the chosen option. */
    public interface OnSelect {
        void onSelect(String value);
    }

    public final OptionsMenuDialog menu;
    public OnSelect onSelect;

    public FilterDataLoader(Activity activity) {
        menu = OptionsMenuDialog.create(activity);
        menu.listener = value -> {
            if (onSelect != null)
                onSelect.onSelect(value);
        };
    }

    public static FilterDataLoader create(Activity activity) {
        return new FilterDataLoader(activity);
    }

    public void setTitle(String title) {
        menu.title = title;
    }

    public void addOption(String title, String value) {
        menu.addItem(title, null, value);
    }

    public void show() {
        menu.show();
    }
}
