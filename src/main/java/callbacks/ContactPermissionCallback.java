package callbacks;

import android.Manifest;

import be.ApiRequest;

import com.calmemex.android.activity.file.FilePreview;

/** Results of background work by kind: 4 = whether the contacts may be read; asked for when not. */
public final class ContactPermissionCallback implements ApiRequest.Callback<Object> {
    public final FilePreview host;
    public final int kind;

    public ContactPermissionCallback(FilePreview host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 4:
                if (!Boolean.TRUE.equals(result))
                    host.requestPermission(Manifest.permission.READ_CONTACTS, granted -> { });
                break;
        }
    }
}
