/*
 * Reloads HashTagList with an empty search text once a launched screen returns RESULT_OK, but only
 * for a callback built with kind 3.
 */
package r4;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

import com.calmemex.android.activity.HashTagList;

import qd.ActivityLauncher;

/** HashTagList's answer from its create/edit dialog: a saved row reloads the list. */
public final class HashTagCreateCallback implements ActivityLauncher.Callback {
    public final HashTagList host;
    public final int kind;

    public HashTagCreateCallback(HashTagList host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // Any other kind, or a cancelled result, leaves the list untouched.
        if (kind == 3 && result.getResultCode() == Activity.RESULT_OK)
            host.loadHashTags("");
    }
}
