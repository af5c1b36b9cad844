/*
 * Handles a background result picked by kind; for kind 5, a non-null result is a PDF file path,
 * which is wrapped in a content URI and handed to an ACTION_VIEW activity.
 */
package tasks;

import android.content.Intent;

import androidx.core.content.FileProvider;

import be.ApiRequest;

import com.calmemex.android.activity.file.FilePreview;

/** Results of background work by kind: 5 = the preview's printed PDF, opened in a viewer. */
public final class HashTagCreateCallback implements ApiRequest.Callback<Object> {
    public final Object host;
    public final int kind;

    public HashTagCreateCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 5: {
                // A failed print gives no path: nothing opens.
                if (result == null) return;
                FilePreview screen = (FilePreview) host;
                // The URI comes from the FileProvider whose authority is the package name plus
                // ".provider", and the read-grant flag lets the viewing app open it without file
                // access of its own.
                Intent view = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(FileProvider.getUriForFile(screen, screen.getPackageName() + ".provider",
                                new java.io.File((String) result)), "application/pdf")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                screen.startActivity(view);
                break;
            }
        }
    }
}
