/*
 * Turns the intent that opens a next action into a pending-action map holding its extras and a
 * fresh random token, then calls "pending" on the method channel. DispatchRunnable kind 0 reads
 * this map on peek and clears it on an ack carrying the matching token.
 */
package app.callerid;

import android.content.Intent;

import com.calmemex.android.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NextActionHandler {
    /**
     * One single-thread executor shared by all instances, so queued jobs run one at a time in
     * submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public HashMap pendingAction;
    public final MethodChannel channel;

    public NextActionHandler(MainActivity mainActivity, MethodChannel methodChannel) {
        this.channel = methodChannel;
        methodChannel.setMethodCallHandler(new SessionCallback(this, mainActivity, 2));
        // The intent that launched the activity is checked at once.
        handleIntent(mainActivity.getIntent());
    }

    public final void handleIntent(Intent intent) {
        if (intent == null || !"com.calmemex.android.OPEN_NEXT_ACTION".equals(intent.getAction())) {
            return;
        }
        this.pendingAction = new HashMap<>();
        this.pendingAction.put("kind", intent.getStringExtra("kind"));
        this.pendingAction.put("command", intent.getStringExtra("command"));
        // A missing id becomes an empty string; other missing extras are stored as null.
        this.pendingAction.put("id", intent.getStringExtra("id") == null ? "" : intent.getStringExtra("id"));
        this.pendingAction.put("account", intent.getStringExtra("account"));
        // The token lets an ack clear only this action and not one stored later.
        this.pendingAction.put("token", UUID.randomUUID().toString());
        // With its action cleared, passing this intent to handleIntent again returns early.
        intent.setAction(null);
        this.channel.invokeMethod("pending", null, null);
    }
}
