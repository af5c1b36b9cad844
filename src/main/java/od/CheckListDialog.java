/*
 * Builds in code a titled, scrolling column of checkboxes with an OK button, keeping each item's
 * checked state in its CheckListModel and in selectedItems. Rows are created only by
 * setSearchText, which needs the list that setup makes. So setup comes first, and setSearchText
 * must run before any rows show. OK closes the dialog and passes the whole dialog to onConfirm,
 * which reads the state from the items.
 */
package od;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.calmemex.android.R;
import com.calmemex.android.model.CheckListModel;

import java.util.ArrayList;
import java.util.List;

import be.UiUtils;

/**
 * A titled list of items to check ({@link #multiSelect}: several): {@link #setup()}, fill
 * {@link #items} (and {@link #selectedItems} with those checked), {@link #show()}. Confirming hands
 * the checked items to {@link #onConfirm}.
 */
public class CheckListDialog {

    /** Told when the list is confirmed; the dialog's items hold their checked state. */
    public interface OnConfirmListener {
        void onConfirm(CheckListDialog dialog);
    }

    public final Activity activity;
    public String title;
    public boolean multiSelect;
    public final List<CheckListModel> items = new ArrayList<>();
    public final List<CheckListModel> selectedItems = new ArrayList<>();
    public OnConfirmListener onConfirm;
    public String searchText = "";
    public AppCompatDialog dialog;
    public LinearLayout list;

    public CheckListDialog(Activity activity) {
        this.activity = activity;
    }

    public void setup() {
        dialog = new AppCompatDialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = UiUtils.dpToPx(12f);
        root.setPadding(padding, padding, padding, padding);
        AppCompatTextView titleView = new AppCompatTextView(activity);
        titleView.setText(title);
        root.addView(titleView);
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        // Height 0 with weight 1 lets the scroll area take the space left over, keeping the OK
        // button visible below a long list.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        AppCompatButton confirm = new AppCompatButton(activity);
        confirm.setId(R.id.btn);
        confirm.setText(R.string.ok_btn);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (onConfirm != null)
                onConfirm.onConfirm(this);
        });
        root.addView(confirm);
        dialog.setContentView(root);
    }

    /** Shows the items whose title holds the text. */
    public void setSearchText(String text) {
        searchText = text;
        // Every call rebuilds all rows from the items, so each checkbox shows its model's state at
        // that moment.
        list.removeAllViews();
        for (CheckListModel item : items) {
            if (!item.getTitle().contains(text))
                continue;
            CheckBox box = new CheckBox(activity);
            box.setText(item.getTitle());
            box.setChecked(item.isChecked());
            box.setOnCheckedChangeListener((button, checked) -> {
                // Single choice: checking one box unchecks the models of all earlier selections,
                // empties selectedItems and redraws with the same filter so their boxes show
                // unchecked; the lines below then add this item back, leaving it the only
                // selection.
                if (checked && !multiSelect) {
                    for (CheckListModel other : selectedItems)
                        other.setChecked(false);
                    selectedItems.clear();
                    item.setChecked(true);
                    setSearchText(searchText);
                }
                item.setChecked(checked);
                // Removing before adding keeps an item in selectedItems at most once, however
                // often its box is toggled.
                selectedItems.remove(item);
                if (checked)
                    selectedItems.add(item);
            });
            list.addView(box);
        }
        list.setVisibility(View.VISIBLE);
    }

    public void show() {
        if (dialog == null)
            setup();
        dialog.show();
    }
}
