/*
 * Serves the calmemex/image_picker channel. pickImage either processes a uri given in its
 * arguments at once, or starts the system picker and parks the call and its reply in pendingCall
 * and pendingResult until a() sees the picker's request code. Processing runs on a single-thread
 * executor: the image is copied into the image_picker cache folder under the provider's display
 * name, then resized by the delegate. A picker result with no caller waiting is processed with
 * default scaling and saved through the delegate, and retrieve reads that saved outcome back from
 * shared preferences. The delegate exists only while an activity is attached, so every call is
 * refused while none is.
 */
package app.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import app.bridge.ExifHelper;
import app.sync.MainThreadResult;
import d6.n_2;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The image picker plugin: "pickImage" opens the system picker (or takes args.uri), copies the
 * image into the cache, scales it to maxWidth, maxHeight and imageQuality and replies its path.
 * A pick that comes back to a recreated activity, with no caller waiting, is kept by
 * ImagePickerDelegate.savePendingResult and answered by "retrieve".
 */
public final class ImagePickerPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler, n_2 {
    /**
     * a() compares against this code and returns false for results of any other request, leaving
     * them untouched.
     */
    public static final int PICK_IMAGE_CODE = 2342;
    static final String CACHE_FOLDER = "image_picker";

    public MethodChannel channel;
    public Context context;
    public ActivityPluginBinding activityBinding;
    public ImagePickerDelegate delegate;
    /**
     * This is non-null only while the system picker is open; a second picker request in that
     * window is refused as already_active, and a() clears it.
     */
    public a_2 pendingResult;
    public MethodCall pendingCall;
    /**
     * A single thread, so copies and resizes run one after another and off the thread that
     * delivers channel calls.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "calmemex/image_picker");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
        executor.shutdown();
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activityBinding = binding;
        // A new delegate is built around each attached activity and dropped in
        // onDetachedFromActivity, which is why onMethodCall tests it for null.
        delegate = new ImagePickerDelegate(binding.getActivity(), new ExifHelper());
        binding.c(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change is handled as a full detach followed by a reattach, so the
        // delegate is rebuilt for the new activity.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        if (activityBinding != null) activityBinding.b(this);
        activityBinding = null;
        delegate = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (delegate == null) {
            result.b("no_activity", "image_picker plugin requires a foreground activity.", null);
            return;
        }
        switch (call.method) {
            case "pickImage":
                // A caller-supplied uri skips the picker and never touches pendingResult, so it
                // may run even while a picker is open.
                if (call.argument("uri") != null) {
                    Uri uri = Uri.parse(call.argument("uri"));
                    executor.execute(() -> reply(result, call, uri));
                    return;
                }
                if (pendingResult != null) {
                    result.b("already_active", "Image picker is already active", null);
                    return;
                }
                // The call is kept along with its reply so that its maxWidth, maxHeight and
                // imageQuality still apply when a() receives the picked image.
                pendingResult = result;
                pendingCall = call;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                activityBinding.getActivity().startActivityForResult(intent, PICK_IMAGE_CODE);
                return;
            case "retrieve":
                result.c(retrieve());
                return;
            default:
                result.a();
        }
    }

    private void reply(a_2 platformResult, MethodCall call, Uri uri) {
        MainThreadResult result = new MainThreadResult(platformResult);
        try {
            // A null path from process takes this branch like any other path; only a thrown
            // exception takes the image_copy_failed branch, with the uri's string as the third
            // argument.
            result.c(process(call, uri));
        } catch (Exception e) {
            result.b("image_copy_failed", e.getMessage(), uri.toString());
        }
    }

    /** Copies the image into the cache folder and scales it as call asks; null when the copy fails. */
    private String process(MethodCall call, Uri uri) {
        ImagePickerDelegate delegate = this.delegate;
        // The image is copied first and the copy is then scaled; when the copy yields no path,
        // scaling is skipped and the result is null.
        String path = delegate.copyUriToCacheDirectory(uri, CACHE_FOLDER, displayName(uri));
        if (path == null) return null;
        // call is null for a pick that arrived with no caller waiting, so all three limits stay
        // null and the quality falls to 100.
        Double maxWidth = call == null ? null : call.argument("maxWidth");
        Double maxHeight = call == null ? null : call.argument("maxHeight");
        Integer quality = call == null ? null : call.argument("imageQuality");
        return delegate.resizeImage(path, maxWidth, maxHeight, quality == null ? 100 : quality);
    }

    private String displayName(Uri uri) {
        // Only the display-name column is asked for, and the cursor is closed by
        // try-with-resources; a null cursor, an empty cursor or a null name falls through to the
        // last path segment.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
        } catch (RuntimeException e) {
            // No name from the provider: the URI's last segment is used.
        }
        // Uri.getLastPathSegment can itself be null for a uri without path segments.
        return uri.getLastPathSegment();
    }

    /** What savePendingResult kept: {paths, errorCode, errorMessage}, or null; it is cleared once read. */
    private Map<String, Object> retrieve() {
        SharedPreferences prefs = context.getSharedPreferences("flutter_image_picker_shared_preference", Context.MODE_PRIVATE);
        Set<String> paths = prefs.getStringSet("flutter_image_picker_image_path", null);
        String errorCode = prefs.getString("flutter_image_picker_error_code", null);
        // A saved error message with neither paths nor a code still counts as nothing saved.
        if (paths == null && errorCode == null) return null;
        Map<String, Object> saved = new HashMap<>();
        // The string set is copied into a list, in whatever order the set yields.
        saved.put("paths", paths == null ? null : new ArrayList<>(paths));
        saved.put("errorCode", errorCode);
        saved.put("errorMessage", prefs.getString("flutter_image_picker_error_message", null));
        delegate.clearSavedData();
        return saved;
    }

    /** The picker's result: replied to the waiting caller, or kept for "retrieve" when none waits. */
    @Override
    public boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_CODE) return false;
        a_2 result = pendingResult;
        MethodCall call = pendingCall;
        // Both fields are cleared before any reply, so a new pickImage may start while this image
        // is still being processed.
        pendingResult = null;
        pendingCall = null;
        // A cancelled picker and a result intent without data both leave uri null.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (result != null) {
            // A cancelled pick reaches the waiting caller as null at once, without going through
            // the executor.
            if (uri == null) result.c(null);
            else executor.execute(() -> reply(result, call, uri));
            return true;
        }
        // In this no-caller case a cancelled pick is dropped, and nothing is saved for retrieve.
        if (uri != null) {
            // Captured now, so the saved result is written through the delegate attached at this
            // moment even if the field changes before the task runs.
            ImagePickerDelegate delegate = this.delegate;
            executor.execute(() -> {
                String path = process(null, uri);
                ArrayList<String> paths = new ArrayList<>();
                if (path != null) paths.add(path);
                // A failed copy saves an empty path list with the code image_copy_failed, which
                // retrieve returns as paths [] with that errorCode.
                delegate.savePendingResult(paths, path == null ? "image_copy_failed" : null, null);
            });
        }
        return true;
    }
}
