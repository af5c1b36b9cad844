/*
 * Copies a preview's value to the clipboard on a long press and confirms with a toast.
 */
package preview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import be.UiUtils;

import com.calmemex.android.activity.file.FilePreview;

/** A long press on a preview's value copies it. */
public final class FileLongClickListener implements View.OnLongClickListener {
    public final FilePreview host;
    public final String data;

    public FileLongClickListener(FilePreview host, String data) {
        this.host = host;
        this.data = data;
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text labelled file and replaces whatever the clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText("file", data));
        UiUtils.showToast(com.calmemex.android.R.string.copied, host);
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
