/*
 * Handles the activity result for request code 22643 by passing SharePlusPendingIntent.a to the
 * pending result at most once.
 */
package app.share;

import android.content.Intent;

import d6.n_2;

import dev.fluttercommunity.plus.share.SharePlusPendingIntent;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ShareResultHandler implements n_2 {
    public io.flutter.plugin.common.a_2 pendingResult;
    public AtomicBoolean completed;

    @Override
    public final boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != 22643) {
            // Results for other request codes are left unhandled.
            return false;
        }
        String component = SharePlusPendingIntent.a;
        // The atomic flag lets only the first matching result deliver a value, and completed must
        // be set before this runs; later matches still return true.
        if (this.completed.compareAndSet(false, true)) {
            io.flutter.plugin.common.a_2 eventSinkWrapper = this.pendingResult;
            if (eventSinkWrapper != null) {
                eventSinkWrapper.c(component);
                // Cleared after delivery so the same result is never answered twice.
                this.pendingResult = null;
            }
        }
        return true;
    }
}
