package errors;

import android.widget.EditText;

import com.calmemex.android.R;
import com.calmemex.android.activity.calmemex.CalmemexList;

import android.view.View;

import base.BaseActivity;
import be.ApiRequest;

import com.calmemex.android.activity.InstagramImage;

import com.calmemex.android.activity.taskAndNote.RemindList;

/** Takes a background load's result on the main thread, or a permission request's answer. */
public final class ErrorResponseHandler implements ApiRequest.Callback<Long>, BaseActivity.PermissionCallback {

    public final Object host;
    public final int kind;

    public ErrorResponseHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onResult(Long result) {
        switch (kind) {
            case 8: {
                // CalmemexList's lists are loaded: show those that the tab and the search text keep
                CalmemexList calmemexList = (CalmemexList) host;
                calmemexList.filterZoonckans(((EditText) calmemexList.findViewById(R.id.search)).getText().toString());
                break;
            }
            case 6: {
                // the number of notes: the notes badge, hidden at zero
                RemindList list = (RemindList) host;
                long count = result == null ? 0 : result;
                list.remindCount = count;
                list.noteBadge.setText(String.valueOf(count));
                list.noteBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }

    @Override
    public void onPermissionResult(boolean granted) {
        switch (kind) {
            case 2:
                // read permission for the Instagram editor's logo picker: it opens once granted
                if (granted)
                    ((InstagramImage) host).pickImage();
                break;
            case 5:
                // write permission for the preview's print: it prints once granted
                if (granted)
                    ((com.calmemex.android.activity.file.FilePreview) host).print();
                break;
        }
    }
}
