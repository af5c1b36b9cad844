/*
 * Acts on the share menu's choice for a FilePreview host: share_text hands off to the screen's
 * shareText, and share_media sends every document of the file as images through the chooser. Other
 * keys do nothing.
 */
package callbacks;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import dialogs.OptionsMenuDialog;

import java.util.ArrayList;

import util.FileCopier;

import com.calmemex.android.activity.file.FilePreview;

/** The share menu's choice, by kind: 5 = the preview's file: its text, or its photos. */
public final class ShareOptionCallback implements OptionsMenuDialog.Listener {
    public final Object host;
    public final int kind;

    public ShareOptionCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onOptionSelected(String key) {
        switch (kind) {
            case 5: {
                FilePreview screen = (FilePreview) host;
                if ("share_text".equals(key)) {
                    screen.shareText();
                } else if ("share_media".equals(key)) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    // Stored paths may be relative, so each is made absolute before FileProvider
                    // turns it into a content URI under the package name plus .provider authority.
                    for (String path : screen.file.documents)
                        uris.add(FileProvider.getUriForFile(screen, screen.getPackageName() + ".provider",
                                new java.io.File(FileCopier.isAbsolute(path) ? path : FileCopier.toAbsolute(path))));
                    // The read-permission flag lets the receiving app open those content URIs.
                    Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    screen.startActivity(Intent.createChooser(send, null));
                }
                break;
            }
        }
    }
}
