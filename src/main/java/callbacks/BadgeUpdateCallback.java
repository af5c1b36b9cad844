/*
 * Receives a background task's result and, for kind 4, shares it as plain text through the system
 * chooser; other kinds do nothing.
 */
package callbacks;

import android.app.Activity;
import android.content.Intent;

import be.ApiRequest;

/** Results of background work by kind: 4 = a file's text, shared through the chooser. */
public final class BadgeUpdateCallback implements ApiRequest.Callback<Object> {
    public final Activity host;
    public final int kind;

    public BadgeUpdateCallback(Activity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 4:
                // A null result means there is no text, so no chooser opens.
                if (result == null) return;
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, (String) result);
                host.startActivity(Intent.createChooser(send, null));
                break;
        }
    }
}
