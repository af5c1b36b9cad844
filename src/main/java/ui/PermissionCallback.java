package ui;

import base.BaseActivity;

import com.calmemex.android.activity.InstagramImage;

/** Answers to permission requests, by kind. */
public final class PermissionCallback implements BaseActivity.PermissionCallback {

    public final Object host;
    public final int index;
    public final int kind;

    public PermissionCallback(Object host, int index, int kind) {
        this.host = host;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onPermissionResult(boolean granted) {
        switch (kind) {
            case 0:
                // read permission for the Instagram editor's picker: it opens once granted
                if (granted)
                    ((InstagramImage) host).pickImageAt(index);
                break;
        }
    }
}
