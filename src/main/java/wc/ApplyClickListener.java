package wc;

import android.view.View;

import com.calmemex.android.activity.InstagramImage;
import com.calmemex.android.activity.settings.SettingsForm;
import com.calmemex.android.dialog.activity.HashTag;
import com.calmemex.android.dialog.activity.VcfDialog;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class ApplyClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public ApplyClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 1:
                // the Instagram editor's logo: a picked image replaces it
                ((InstagramImage) host).pickImage();
                break;
            case 2: {
                // SettingsForm's apply: the fields hidden in the form go to the server; its
                // answer stores them (cd.FormConnectListener).
                SettingsForm form = (SettingsForm) host;
                form.accountController.applyFormSettings(form.formView.invisibleToggles);
                break;
            }
            case 4: {
                // HashTag dialog's button: a new hashtag is made on the server, a loaded one is
                // renamed there; the answers come to HashTag.onSuccessResponse.
                HashTag dialog = (HashTag) host;
                String title = String.valueOf(dialog.titleInput.getText()).trim();
                if (dialog.hashtag == null)
                    dialog.controller.createHashTag(title);
                else
                    dialog.controller.editHashTag(dialog.hashtag.serverId, title);
                break;
            }
            case 5:
                // VcfDialog's done button: the file is written, the dialog closes
                ((VcfDialog) host).finish();
                break;
            default:
                break;
        }
    }
}
