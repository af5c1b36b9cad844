/*
 * Runs a check for FilePreview off the main thread, the case picked by kind.
 */
package preview;

import android.Manifest;

import java.util.concurrent.Callable;

import be.UiUtils;

import com.calmemex.android.activity.file.FilePreview;

/** Background checks of FilePreview, by kind: 0 = whether the contacts may be read. */
public final class ActionCallback implements Callable<Object> {
    public final FilePreview host;
    public final int kind;

    public ActionCallback(FilePreview host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0:
                // Returns a Boolean; any other kind returns null, so the caller must handle a null
                // result.
                return UiUtils.hasPermission(host, Manifest.permission.READ_CONTACTS);
            default:
                return null;
        }
    }
}
