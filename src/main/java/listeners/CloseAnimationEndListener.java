/*
 * Dispatches a permission result by kind, casting host for each case. Kinds other than 5 are
 * ignored, and a refusal in kind 5 does nothing.
 */
package listeners;

import com.calmemex.android.activity.user.Profile;

import base.BaseActivity;

/** Told whether a permission was granted. */
public final class CloseAnimationEndListener implements BaseActivity.PermissionCallback {

    public final Object host;
    public final int kind;

    public CloseAnimationEndListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onPermissionResult(boolean granted) {
        switch (kind) {
            case 5:
                // location granted: the map opens
                if (granted)
                    ((Profile) host).pickLocation();
                break;
        }
    }
}
