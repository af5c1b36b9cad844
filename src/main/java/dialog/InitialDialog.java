package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import be.ApiRequest;

import com.calmemex.android.api.initial.InitialUpdateResponseModel;
import com.calmemex.android.database.User;

/**
 * Stores what "initial_upgrade" returned (model.insert) while a loading dialog is up, then records
 * the answer's timestamp as the user's last update, as the background path in Connection does.
 */
public class InitialDialog {

    public final Activity activity;
    public final Context context;
    public InitialUpdateResponseModel model;
    public LoadingDialog loadingDialog;

    public InitialDialog(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public void initViews() {
        loadingDialog.setCancelable(false);
    }

    public void start() {
        loadingDialog.show();
        new ApiRequest().execute(() -> model.insert(context), inserted -> {
            if (Boolean.TRUE.equals(inserted))
                User.markUpdated(model.getTimestamp(), false);
            if (loadingDialog.isShowing() && !activity.isFinishing())
                loadingDialog.dismiss();
        });
    }

    /** The dialog shown while the rows are stored (layout dialog_initial_loading). */
    public class LoadingDialog extends Dialog {

        public LoadingDialog(Context context) {
            super(context);
        }
    }
}
