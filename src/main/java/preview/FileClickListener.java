/*
 * Handles taps on a value shown in a preview, the case picked by kind; only kind 1 acts.
 */
package preview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Clicks on a preview's value, by kind: 1 = a phone number, dialled. */
public final class FileClickListener implements View.OnClickListener {
    public final Object host;
    public final String data;
    public final int kind;

    public FileClickListener(Object host, String data, int kind) {
        this.host = host;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                // ACTION_DIAL opens the dialler with the number filled in and places no call, so
                // no call permission is needed.
                v.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data)));
                break;
        }
    }
}
