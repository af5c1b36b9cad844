/*
 * Answers one method, getDocumentThumbnail: on a single worker thread it asks the content provider
 * for the document's thumbnail at the requested width and height, then hands the bitmap to
 * ThumbnailEncoder in a coroutine on the IO dispatcher. A failed query replies an error at once
 * through the main-thread wrapper.
 */
package app.sync;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.provider.DocumentsContract;

import app.imagepicker.ImagePickerDelegate;
import app.saf.SafPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Serves the documents-contract method channel: a document's thumbnail, encoded by
 * ThumbnailEncoder.
 */
public final class WorkerCallbackHolder implements MethodChannel.MethodCallHandler {
    public final SafPlugin plugin;
    public MethodChannel channel;
    public ImagePickerDelegate delegate;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();

    public WorkerCallbackHolder(SafPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result platformResult) {
        // Every other method goes to a() right away, on the calling thread.
        if (!"getDocumentThumbnail".equals(call.method)) {
            platformResult.a();
            return;
        }
        MainThreadResult result = new MainThreadResult(platformResult);
        Uri uri = Uri.parse(call.argument("uri"));
        // Sizes are read as Number, so an Integer or a Long from the channel both work.
        int width = ((Number) call.argument("width")).intValue();
        int height = ((Number) call.argument("height")).intValue();
        executor.execute(() -> {
            Bitmap bitmap;
            try {
                bitmap = DocumentsContract.getDocumentThumbnail(plugin.getContext().getContentResolver(), uri,
                        new Point(width, height), null);
            } catch (Exception e) {
                // The error is coded by the exception's simple class name, with the uri string as
                // details.
                result.b(e.getClass().getSimpleName(), e.getMessage(), uri.toString());
                return;
            }
            // The encoder gets the bitmap, the uri and the unwrapped platformResult.
            BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    new ThumbnailEncoder(bitmap, uri, platformResult, null));
        });
    }
}
