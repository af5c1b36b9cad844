/*
 * Builds in code a dialog of tappable text rows, one per added entry, in the order addItem was
 * called, with an optional search box above them that hides rows whose title lacks the typed text.
 * Entries are kept as two-element arrays of title and key. build() turns them into rows, and
 * show() builds only when no dialog exists yet, so entries added after the first build are not
 * shown until build() runs again.
 */
package dialogs;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import be.UiUtils;

/**
 * A titled list to choose one entry from (a title and a key each), with a search box when
 * {@link #searchable}: add them, {@link #build()}, {@link #show()}. Choosing one closes the list
 * and hands it to {@link #onItemSelected}.
 */
public class FilterDataLoader {

    /** Receives the chosen entry. */
    public interface Listener {
        void onItemSelected(String title, String key);
    }

    public final Activity activity;
    /**
     * Each element is {title, key}: index 0 is displayed, and both go to the listener.
     */
    public final List<String[]> items = new ArrayList<>();
    public String title;
    public boolean searchable;
    public Listener onItemSelected;
    public AlertDialog dialog;

    public FilterDataLoader(Activity activity) {
        this.activity = activity;
    }

    public static FilterDataLoader create(Activity activity) {
        return new FilterDataLoader(activity);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addItem(String title, String key) {
        items.add(new String[]{title, key});
    }

    public AlertDialog build() {
        UiUtils.initialize(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = UiUtils.dpToPx(12f);
        for (String[] item : items) {
            AppCompatTextView row = new AppCompatTextView(activity);
            row.setText(item[0]);
            row.setTag(item[1]);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                // The dialog field is set at the end of build(), before any row can be tapped, and
                // the list closes before the listener runs.
                dialog.dismiss();
                if (onItemSelected != null)
                    onItemSelected.onItemSelected(item[0], item[1]);
            });
            list.addView(row);
        }
        if (searchable) {
            AppCompatEditText search = new AppCompatEditText(activity);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    for (int i = 0; i < list.getChildCount(); i++) {
                        AppCompatTextView row = (AppCompatTextView) list.getChildAt(i);
                        // Matching is a case-sensitive substring test on the trimmed text, so an
                        // empty or all-space search shows every row. For example, " park " keeps
                        // "North park" but hides "Park Lane".
                        boolean matches = row.getText().toString().contains(s.toString().trim());
                        row.setVisibility(matches ? View.VISIBLE : View.GONE);
                    }
                }
            });
            // The search box is added before the scroll view, so it sits above the list and stays
            // in view while the rows scroll.
            root.addView(search);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        root.addView(scroll);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(root);
        if (title != null)
            builder.setTitle(title);
        dialog = builder.create();
        return dialog;
    }

    public void show() {
        // A built dialog is reused, so calling build() again is the way to pick up changed entries
        // or title.
        if (dialog == null)
            build();
        dialog.show();
    }
}
