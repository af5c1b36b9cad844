/*
 * Handles clicks by kind. Kind 0 opens FileMatchListFilter with the current file's id and its
 * filters as JSON. When the filter screen finishes with RESULT_OK, the returned filters replace
 * the old ones and the match list reloads. Kind 2 opens LockInput from SettingsLock to set a new
 * PIN. Any other kind does nothing.
 */
package ad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calmemex.android.activity.file.FileMatchList;
import com.calmemex.android.activity.file.FileMatchListFilter;
import com.calmemex.android.activity.settings.SettingsLock;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.dialog.activity.LockInput;
import com.google.gson.Gson;

import java.util.Arrays;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class ChangePasswordClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public ChangePasswordClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // FileMatchList's filter button: the filters are edited, then the matches load again.
                FileMatchList list = (FileMatchList) host;
                Intent intent = new Intent(list, FileMatchListFilter.class);
                intent.putExtra("id", list.currentFile.id);
                // The filters go out as a Gson JSON string under "filter-array", and the result is
                // read back under the same key as a FilterModel array.
                intent.putExtra("filter-array", new Gson().toJson(list.filters));
                list.launcher.launch(intent, result -> {
                    // A cancelled screen or a result without data leaves the current filters
                    // untouched.
                    if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null)
                        return;
                    // Clearing and refilling changes the list in place, so the screen keeps the
                    // same filters object.
                    list.filters.clear();
                    list.filters.addAll(Arrays.asList(new Gson().fromJson(
                            result.getData().getStringExtra("filter-array"), FilterModel[].class)));
                    // refresh(true) loads the matches again with the new filters.
                    list.refresh(true);
                });
                break;
            }
            case 2: {
                // SettingsLock's change-password row: sets a new PIN.
                SettingsLock settingsLock = (SettingsLock) host;
                // Whatever LockInput returns goes to the launcher's callback on SettingsLock.
                settingsLock.launcher.launch(new Intent(settingsLock, LockInput.class));
                break;
            }
            default:
                break;
        }
    }
}
