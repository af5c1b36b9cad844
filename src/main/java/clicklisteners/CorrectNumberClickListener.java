/*
 * One click listener serves two screens. Kind 0 returns Login to panel 0, and kind 1 runs the code
 * search dialog's lookup. For kind 1, the typed code becomes an exact-match filter, the first page
 * is fetched through ApiRequest, and the first result opens in FilePreview.
 */
package clicklisteners;

import android.content.Intent;
import android.view.View;

import com.calmemex.android.R;
import com.calmemex.android.activity.Login;
import com.calmemex.android.activity.file.FilePreview;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.database.File;
import com.calmemex.android.dialog.activity.FileSearch;

import java.util.ArrayList;
import java.util.List;

import be.ApiRequest;
import be.UiUtils;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class CorrectNumberClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public CorrectNumberClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // Login's correct-number link goes back to the phone panel.
                ((Login) host).showPanel(0);
                break;
            case 1: {
                // The code search dialog's search button: the stored file with the typed code opens.
                FileSearch dialog = (FileSearch) host;
                String code = dialog.codeInput.getText().trim();
                // A blank code does nothing, and the progress bar is not shown.
                if (code.isEmpty())
                    break;
                List<FilterModel> filters = new ArrayList<>();
                // autoCodeMode picks which code key is searched; the minimum and maximum both
                // equal the code, so only that exact value matches.
                filters.add(FilterModel.getInstance().setKey(dialog.autoCodeMode ? "code.auto" : "code.manual")
                        .setValue(FilterValueModel.getInstance().setMinValue(code).setMaxValue(code)));
                dialog.progressBar.show();
                // Asks for page 1 with only the code filter; every other argument is null.
                new ApiRequest().execute(() -> File.findPage(null, null, filters, null, null, 1, null).items,
                        found -> {
                            dialog.progressBar.hide();
                            // A null or empty result shows file_not_found and leaves the dialog
                            // open for another try.
                            if (found == null || found.isEmpty()) {
                                UiUtils.showMessage(R.string.file_not_found, dialog);
                                return;
                            }
                            Intent intent = new Intent(dialog, FilePreview.class);
                            // Only the first match opens, as a one-element id list with the
                            // current item at index 0.
                            intent.putExtra("id-list", new long[]{found.get(0).id});
                            intent.putExtra("current-item", 0);
                            dialog.startActivity(intent);
                            // The dialog closes once the preview has been started.
                            dialog.finish();
                        });
                break;
            }
            default:
                break;
        }
    }
}
