package w4;

import be.ApiRequest;

import com.calmemex.android.activity.file.FileActivity;
import com.calmemex.android.api.fileActivity.FileActivityModel;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.view.form.FormView;

import ee.BaseCardView;

import java.util.List;

/** Callbacks of background work whose case is picked by kind; host is cast per case. */
public final class ProfileStartHandler implements ApiRequest.Callback<Object> {
    public final Object host;
    public final int kind;

    public ProfileStartHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResult(Object result) {
        switch (kind) {
            case 3:
                // the file's stored notes, read while offline, are shown in its chat view
                if (result != null)
                    ((FileActivity) host).chatView.addFileActivities((List<FileActivityModel>) result);
                break;
            case 11: {
                // A file form's trade toggles are loaded: the trade card, then, when the trade is
                // known already (an edited file), the property card and the file's cards.
                FormView form = (FormView) host;
                if (result == null || form.getChildCount() > 0) return;
                form.addBaseCard(BaseCardView.tradeCard(form, (List<BaseToggle>) result));
                if (form.tradeType > 0) BaseCardView.addPropertyCard(form);
                break;
            }
            default:
                break;
        }
    }
}
