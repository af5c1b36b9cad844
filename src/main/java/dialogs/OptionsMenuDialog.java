/*
 * Builds in code a right-to-left list of option rows, one per line or several side by side, with
 * an optional search box on top. Each row is an optional icon followed by its title and is tagged
 * with its key. Options are collected by addItem and turned into views by build(). show() builds
 * only when needed and does nothing with no options. A row click closes the dialog and reports the
 * key.
 */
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

    /** The layout of the options: {@code mode} of them a row. */
    public static final class Settings {
        /**
         * Above 1, rows are packed into horizontal lines of this many; for example, 3 with 7
         * options gives lines of 3, 3 and 1.
         */
        public int mode = 1;
    }

    public final Activity activity;
    public final Settings settings = new Settings();
    /** A search box above the options, hiding those whose title does not hold its text. */
    public boolean showTic;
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
        // The right-to-left direction puts the icon at the right edge of each row, before its
        // title.
        list.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        int padding = UiUtils.dpToPx(12f);
        LinearLayout line = null;
        for (Option option : options) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            // The key tag marks a view as an option row for filter(), which tells rows apart from
            // lines and the search box by it.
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
            if (settings.mode > 1) {
                // A new line starts for the first option and whenever the current line is full.
                if (line == null || line.getChildCount() == settings.mode) {
                    line = new LinearLayout(activity);
                    list.addView(line);
                }
                // Zero width with weight 1 shares a line's width equally among its cells, so the
                // single cell of a last line of 1 spans the whole width.
                line.addView(row, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            } else
                list.addView(row);
        }
        if (showTic) {
            androidx.appcompat.widget.AppCompatEditText search = new androidx.appcompat.widget.AppCompatEditText(activity);
            search.addTextChangedListener(new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filter(list, s.toString().trim());
                }

                @Override
                public void afterTextChanged(android.text.Editable s) {
                }
            });
            // Inserted at index 0 after the rows, so it sits above them. The filter skips it,
            // since it carries no tag and is not a LinearLayout.
            list.addView(search, 0);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(list).setCancelable(cancelable);
        if (title != null)
            builder.setTitle(title);
        dialog = builder.create();
        return dialog;
    }

    private void filter(LinearLayout group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A row's title is its last child, because the icon, when present, is added first. The
            // test is a case-sensitive substring match, so an empty text shows every row. Lines
            // carry no tag and are searched recursively.
            if (child.getTag() instanceof String)
                child.setVisibility(((AppCompatTextView) ((LinearLayout) child).getChildAt(
                        ((LinearLayout) child).getChildCount() - 1)).getText().toString().contains(text) ? View.VISIBLE : View.GONE);
            else if (child instanceof LinearLayout)
                filter((LinearLayout) child, text);
        }
    }

    /** A list with no options is not shown. */
    public void show() {
        if (options.isEmpty())
            return;
        // A built dialog is reused, so options added afterwards appear only after build() is
        // called again.
        if (dialog == null)
            build();
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first build.
        if (dialog != null)
            dialog.dismiss();
    }
}
