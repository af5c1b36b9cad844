package dialogs;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import be.UiUtils;
import com.calmemex.android.lib.materialIcons.MaterialIconView;

/**
 * A list of options, each a title, an icon (Material Design Icons code point) and a key: add them,
 * {@link #build()}, {@link #show()}. Choosing one closes the list and hands its key to the listener.
 */
public class OptionsMenuDialog {

    /** Receives the key of the chosen option. */
    public interface Listener {
        void onOptionSelected(String key);
    }

    public static final class Option {
        public final String title;
        public final String icon;
        public final String key;

        Option(String title, String icon, String key) {
            this.title = title;
            this.icon = icon;
            this.key = key;
        }
    }

    public final Activity activity;
    public final List<Option> options = new ArrayList<>();
    public String title;
    public boolean cancelable = true;
    public Listener listener;
    public AlertDialog dialog;

    public OptionsMenuDialog(Activity activity) {
        this.activity = activity;
    }

    public static OptionsMenuDialog create(Activity activity) {
        return new OptionsMenuDialog(activity);
    }

    public void addItem(String title, String icon, String key) {
        options.add(new Option(title, icon, key));
    }

    public void addItem(int titleRes, String icon, String key) {
        addItem(activity.getString(titleRes), icon, key);
    }

    public AlertDialog build() {
        UiUtils.initialize(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        int padding = UiUtils.dpToPx(12f);
        for (Option option : options) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setTag(option.key);
            if (option.icon != null) {
                MaterialIconView icon = new MaterialIconView(activity);
                icon.setIcon(option.icon);
                icon.setPadding(0, 0, padding, 0);
                row.addView(icon);
            }
            AppCompatTextView text = new AppCompatTextView(activity);
            text.setText(option.title);
            row.addView(text);
            row.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null)
                    listener.onOptionSelected(option.key);
            });
            list.addView(row);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(list).setCancelable(cancelable);
        if (title != null)
            builder.setTitle(title);
        dialog = builder.create();
        return dialog;
    }

    public void show() {
        if (dialog == null)
            build();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
}
