/*
 * Follows the profile image upload for the Profile screen. Progress is ignored and an error
 * message is shown. On success, the stored file's path is handed to the account controller.
 */
package handlers;

import com.calmemex.android.activity.user.Profile;
import com.calmemex.android.api.upload.OnUploadingListener;
import com.calmemex.android.api.upload.UploadResponseModel;

import be.UiUtils;

/** The profile image's upload: once stored, the account takes its path ("account_edit_profile"). */
public final class ProfileImageUploadCallback implements OnUploadingListener {

    public final Profile host;

    public ProfileImageUploadCallback(Profile host) {
        this.host = host;
    }

    @Override
    public void onRefresh(long uploaded, long all, int progress) {
    }

    @Override
    public void onError(String err) {
        // A null error shows nothing.
        if (err != null)
            UiUtils.showMessage(err, host);
    }

    @Override
    public void onFinishedSuccessfully(UploadResponseModel responseModel) {
        // The path is read from the file entry in the response's content.
        host.accountController.setImageProfile(responseModel.getContent().getFile().getPath());
    }
}
