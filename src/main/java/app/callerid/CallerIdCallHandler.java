/*
 * Routes calls from the Flutter channel by method name to CallerIdHandler, its shared preferences
 * and its background executor, with MainActivity as the context. Most methods answer at once.
 * replaceEntries hands its result to the task it schedules, and requestRole may park its result in
 * handler.pendingResult until an activity result arrives. Any kind other than 1, and any unknown
 * method, gets notImplemented.
 */
package app.callerid;

import android.app.role.RoleManager;
import android.content.SharedPreferences;

import app.dispatch.TaskRunnable;

import com.calmemex.android.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;

/**
 * Kind 1 is the handler of the calmemex/caller_id channel (owner: CallerIdHandler, extra:
 * MainActivity). Each method is named after the helper it calls.
 */
public final class CallerIdCallHandler implements MethodChannel.MethodCallHandler {
    public final int kind;
    public final Object owner;
    public final Object extra;

    public CallerIdCallHandler(Object owner, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (kind) {
            case 1:
                // These casts assume the kind-1 pairing; any other objects fail here with
                // ClassCastException.
                CallerIdHandler handler = (CallerIdHandler) owner;
                MainActivity activity = (MainActivity) extra;
                switch (call.method) {
                    case "getStatus":
                        result.success(handler.getStatus());
                        return;
                    case "setEnabled":
                        // Only a Boolean true argument enables; a missing or non-Boolean value
                        // stores false. commit writes synchronously before success is sent.
                        CallerIdHandler.getPrefs(activity).edit().putBoolean("enabled", Boolean.TRUE.equals(call.argument("enabled"))).commit();
                        result.success(null);
                        return;
                    case "requestRole": {
                        // Answered at once when the role can't be asked for or is held; otherwise
                        // MainActivity.onActivityResult (request 7401) answers with the role's state.
                        HashMap status = handler.getStatus();
                        if (!Boolean.TRUE.equals(status.get("supported")) || Boolean.TRUE.equals(status.get("role"))) {
                            result.success(status.get("role"));
                            return;
                        }
                        // The result is stored before the activity starts so the activity-result
                        // path can find it. A second requestRole while one is pending replaces the
                        // stored result.
                        handler.pendingResult = result;
                        activity.startActivityForResult(PlatformHelper.createScreeningRoleIntent(activity.getSystemService(RoleManager.class)), 7401);
                        return;
                    }
                    case "replaceEntries": {
                        // A missing updated timestamp falls back to the current time in
                        // milliseconds. Any Number is accepted and narrowed with longValue.
                        Number updated = call.argument("updated");
                        // The result travels with the entries into DeferredTask, so this branch
                        // sends no answer itself.
                        CallerIdHandler.backgroundExecutor.execute(new DeferredTask(activity, (List) call.argument("entries"),
                                updated == null ? System.currentTimeMillis() : updated.longValue(), (String) call.argument("account"), result));
                        return;
                    }
                    case "clearEntries":
                        // success is sent right after scheduling, before the clearing runs on the
                        // background executor.
                        CallerIdHandler.backgroundExecutor.execute(new TaskRunnable(activity, 4));
                        result.success(null);
                        return;
                    case "invalidateCallerId":
                        handler.invalidateCallerId();
                        result.success(null);
                        return;
                    case "getPendingCall": {
                        SharedPreferences prefs = CallerIdHandler.getPrefs(activity);
                        // pendingPhone alone decides whether a pending call exists. The other keys
                        // are read with null or 0 defaults if they are absent.
                        if (!prefs.contains("pendingPhone")) {
                            result.success(null);
                            return;
                        }
                        HashMap<String, Object> pending = new HashMap<>();
                        pending.put("id", prefs.getString("pendingId", null));
                        pending.put("phone", prefs.getString("pendingPhone", null));
                        pending.put("account", prefs.getString("pendingAccount", null));
                        // These map keys are what the channel caller receives; at is a long, 0
                        // when missing.
                        pending.put("at", prefs.getLong("pendingAt", 0L));
                        result.success(pending);
                        return;
                    }
                    case "clearPendingCall":
                        handler.clearPendingCall();
                        result.success(null);
                        return;
                    default:
                        result.notImplemented();
                        return;
                }
            // Reached for any kind but 1. Every case in the kind-1 switch returns, so none falls
            // through to here.
            default:
                result.notImplemented();
        }
    }
}
