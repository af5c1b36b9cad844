/*
 * Keeps the account's hashtags and a parallel boolean array of which are ticked, index for index.
 * loadTags() must run before show(), since show() only turns those two into an AlertDialog list.
 * OK hands the ticked tags to the listener in list order, while Cancel hands nothing.
 */
package dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.calmemex.android.R;
import com.calmemex.android.database.File;
import com.calmemex.android.database.HashTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the account's hashtags to choose from (one, or several when multiSelect); the file's own
 * tags come checked. The chosen tags go to the listener when the dialog is confirmed.
 */
public class HashTagDialog {

    /** Receives the chosen hashtags. */
    public interface Listener {
        void onSelected(List<HashTag> selected);
    }

    public final Activity activity;
    public boolean multiSelect = true;
    public File file;
    public Listener listener;
    public List<HashTag> tags = new ArrayList<>();
    public boolean[] checked = new boolean[0];
    public AlertDialog dialog;

    public HashTagDialog(Activity activity) {
        this.activity = activity;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void create() {
    }

    /** Reads the account's hashtags and marks the file's. */
    public void loadTags() {
        io.objectbox.query.QueryBuilder<HashTag> query = md.BaseEntity.query(HashTag.class);
        // The filter uses the root user's id, not the current user's own id.
        query.equal(com.calmemex.android.database.HashTag_.userId, com.calmemex.android.database.User.getCurrentUser().getRootUser().id);
        io.objectbox.query.Query<HashTag> built = query.build();
        try {
            tags = built.find();
        } finally {
            // The query is closed even when find() throws.
            built.close();
        }
        checked = new boolean[tags.size()];
        for (int i = 0; i < tags.size(); i++)
            checked[i] = file != null && file.hashTags.contains(tags.get(i));
    }

    public void show() {
        String[] titles = new String[tags.size()];
        for (int i = 0; i < titles.length; i++)
            titles[i] = tags.get(i).title;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (multiSelect) {
            // Taps write straight into checked, so ticks made before Cancel stay in the array for
            // a later show.
            builder.setMultiChoiceItems(titles, checked, (d, which, isChecked) -> checked[which] = isChecked);
        } else {
            int current = -1;
            for (int i = 0; i < checked.length; i++)
                if (checked[i] && current < 0) current = i;
            builder.setSingleChoiceItems(titles, current, (d, which) -> {
                // Clearing the rest keeps exactly one tag ticked, matching the single-choice list.
                for (int i = 0; i < checked.length; i++)
                    checked[i] = i == which;
            });
        }
        builder.setPositiveButton(R.string.btn_ok, (d, which) -> {
            List<HashTag> selected = new ArrayList<>();
            for (int i = 0; i < checked.length; i++)
                if (checked[i]) selected.add(tags.get(i));
            if (listener != null)
                listener.onSelected(selected);
        });
        builder.setNegativeButton(R.string.btn_cancel, null);
        dialog = builder.show();
    }
}
