package wc;

import android.annotation.SuppressLint;
import android.view.View;

import com.calmemex.android.R;
import com.calmemex.android.activity.FilePicker;
import com.calmemex.android.activity.shelves.Shelves;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import be.UiUtils;

/**
 * R8 lambda group: click listeners by kind; 0 = FilePicker shows its cells in the other order
 * (newest or oldest first), 1 submits the shelf editor's form, 2 closes ExcelDialog when its export is done.
 */
public final class SortClickListener implements View.OnClickListener {
    private final Object host;
    private final int kind;

    public SortClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                FilePicker picker = (FilePicker) host;
                Collections.reverse(picker.items);
                picker.adapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                // A shelf needs a title; the users given access go with it by server id.
                Shelves shelves = (Shelves) host;
                CharSequence title = shelves.titleInput.getText();
                if (title == null || title.toString().trim().isEmpty()) {
                    UiUtils.showMessage(shelves.getString(R.string.shelves_title_empty), shelves);
                    return;
                }
                List<String> usernames = new ArrayList<>();
                if (shelves.accessUsers != null)
                    usernames.addAll(shelves.accessUsers);
                shelves.createShelf(usernames);
                return;
            }
            case 2:
                ((android.app.Activity) host).finish();
                return;
            default:
        }
    }
}
