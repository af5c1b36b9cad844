/*
 * Packs up to four values and a kind code into one Runnable, so that unrelated jobs can be posted
 * to handlers or executors and later run by one switch on kind. Kind 0 serves method calls for the
 * next-actions home-screen widgets, writing SharedPreferences and refreshing both widget
 * providers. Kinds 1, 2, 4 and 5 pass a code, message and details to b of a stored object. Kind 3
 * renders PDF pages to pixel buffers for printing, kinds 6 and 7 run Sentry steps, kind 8 installs
 * a window callback and draw listener, and any other kind prepares a media track.
 */
package app.callerid;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.calmemex.android.MainActivity;
import com.calmemex.android.NextActionsWidget;
import com.calmemex.android.CalmemexWidget;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.a_2;
import io.sentry.A0_2;
import io.sentry.IScopes;
import io.sentry.ProfileChunk;
import io.sentry.SentryOptions;
import sentry.internals.EnvelopeFileObserverIntegration;
import io.sentry.android.core.n0_2;
import io.sentry.android.core.internal.util.k_2;
import sentry.internals.AutoClosableReentrantLock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import media.MediaTrack;
import media.PeriodHolder;
import media.TrackInfo;
import media.TrackPreparer;

import stream.StreamHandlerSink;

import printing.BitmapPostRunnable;
import printing.ErrorPostRunnable;
import printing.JobWaiter;

import events.EventChannelHolder;

import replies.ResultHolder;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run; each branch casts the four slots to its own types, so the values
     * must match the kind they were built with.
     */
    public final int kind;
    public final Object payload;
    public final Object target;
    public final Object call;
    public final Object context;

    /**
     * Builds kind 1: payload holds the receiver, and target, call and context hold the code,
     * message and details passed to its b method.
     */
    public DispatchRunnable(a_2 result, String code, String message, Object details) {
        this.kind = 1;
        this.payload = result;
        this.target = code;
        this.call = message;
        this.context = details;
    }

    /**
     * General form; note the argument order target, call, context, payload, then kind.
     */
    public DispatchRunnable(Object target, Object call, Object context, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.call = call;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                NextActionHandler nextActionHandler = (NextActionHandler) this.target;
                MethodCall methodCall = (MethodCall) this.call;
                // The context slot must hold the MainActivity; it supplies SharedPreferences and
                // the AppWidgetManager below.
                Context context = (MainActivity) this.context;
                a_2 result = (a_2) this.payload;
                try {
                    String method = methodCall.method;
                    // Maps the method name to a branch index; an unknown name keeps -1 and reaches
                    // the default branch, which calls a on the result.
                    int i = -1;
                    switch (method) {
                        case "replace":
                            i = 1;
                            break;
                        case "peek":
                            i = 3;
                            break;
                        case "theme":
                            i = 0;
                            break;
                        case "clear":
                            i = 2;
                            break;
                        case "ack":
                            i = 4;
                            break;
                    }
                    switch (i) {
                        case 0:
                            // theme: stores the arguments map as JSON under "theme", the key
                            // WidgetTheme reads back, then refreshes both widget types.
                            context.getSharedPreferences("NextActionsWidget", 0).edit().putString("theme", new JSONObject((Map<?, ?>) methodCall.arguments).toString()).apply();
                            NextActionsWidget.updateAllWidgets(context);
                            // The second provider's onUpdate is called directly with all of its
                            // current widget ids.
                            new CalmemexWidget().onUpdate(context, AppWidgetManager.getInstance(context), AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, CalmemexWidget.class)));
                            result.c(null);
                            return;
                        case 1:
                            // replace: the entries and visits lists are stored as JSON array
                            // strings and userName as given.
                            List list = (List) methodCall.argument("entries");
                            SharedPreferences.Editor editor = context.getSharedPreferences("NextActionsWidget", 0).edit().putString("entries", new JSONArray((List<?>) list).toString()).putString("visits", new JSONArray((List<?>) methodCall.argument("visits")).toString()).putString("userName", (String) methodCall.argument("userName"));
                            Object argument = methodCall.argument("signedIn");
                            // signedIn is true only for an actual Boolean true, and updated
                            // records the write time in milliseconds; commit writes synchronously,
                            // so the values are stored before the widgets are refreshed.
                            editor.putBoolean("signedIn", Boolean.TRUE.equals(argument)).putBoolean("valid", true).putLong("updated", System.currentTimeMillis()).commit();
                            NextActionsWidget.updateAllWidgets(context);
                            new CalmemexWidget().onUpdate(context, AppWidgetManager.getInstance(context), AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, CalmemexWidget.class)));
                            result.c(null);
                            return;
                        case 2:
                            // clear: removes the stored lists and name and marks the data invalid,
                            // while theme and signedIn keep their values.
                            context.getSharedPreferences("NextActionsWidget", 0).edit().remove("entries").remove("visits").remove("userName").putBoolean("valid", false).commit();
                            NextActionsWidget.updateAllWidgets(context);
                            new CalmemexWidget().onUpdate(context, AppWidgetManager.getInstance(context), AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, CalmemexWidget.class)));
                            result.c(null);
                            return;
                        case 3:
                            // peek: passes the map built by NextActionHandler.handleIntent to c,
                            // or null when no action is pending.
                            result.c(nextActionHandler.pendingAction);
                            return;
                        case 4:
                            HashMap pending = nextActionHandler.pendingAction;
                            // Only clear the pending action the caller actually acknowledged.
                            if (pending != null && pending.get("token").equals(methodCall.argument("token"))) {
                                // A token from an older action, one replaced by a newer intent,
                                // leaves the newer action in place; handleIntent always stores a
                                // token, so the get above is non-null.
                                nextActionHandler.pendingAction = null;
                            }
                            result.c(null);
                            return;
                        default:
                            result.a();
                            return;
                    }
                } catch (Exception unused) {
                    // Any exception from the branches above, such as a bad cast of the arguments,
                    // is reported through b as widget_update_failed.
                    result.b("widget_update_failed", "Widget update failed", null);
                    return;
                }
            case 1:
                ((a_2) this.payload).b((String) this.target, (String) this.call, this.context);
                return;
            case 2:
                ((StreamHandlerSink) this.target).result.b((String) this.call, (String) this.context, this.payload);
                return;
            case 3:
                JobWaiter jobWaiter = (JobWaiter) this.target;
                // Kind 3 slots: the PDF bytes, an optional list of page indexes, and a scale
                // factor.
                byte[] pdfBytes = (byte[]) this.call;
                ArrayList pages = (ArrayList) this.context;
                Double scale = (Double) this.payload;
                String error;
                try {
                    File cacheDir = jobWaiter.context.getCacheDir();
                    error = null;
                    // PdfRenderer needs a seekable file descriptor, so the bytes go to a temporary
                    // file in the cache directory first.
                    File file = File.createTempFile("printing", null, cacheDir);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(pdfBytes);
                    fileOutputStream.close();
                    FileInputStream fileInputStream = new FileInputStream(file);
                    // The duplicated descriptor keeps the data readable after the file is deleted
                    // just below, until the descriptors are closed.
                    ParcelFileDescriptor dup = ParcelFileDescriptor.dup(fileInputStream.getFD());
                    PdfRenderer pdfRenderer = new PdfRenderer(dup);
                    if (!file.delete()) {
                        Log.e("PDF", "Unable to delete temporary file");
                    }
                    // With a null list every page is rendered in order; otherwise only the listed
                    // indexes are rendered, in list order.
                    for (int pageIndex = 0; pageIndex < (pages != null ? pages.size() : pdfRenderer.getPageCount()); pageIndex++) {
                        PdfRenderer.Page openPage = pdfRenderer.openPage(pages == null ? pageIndex : ((Integer) pages.get(pageIndex)).intValue());
                        // Size is truncated after scaling: a 612 by 792 page at scale 0.5 gives a
                        // 306 by 396 bitmap.
                        int width = Double.valueOf(openPage.getWidth() * scale.doubleValue()).intValue();
                        int height = Double.valueOf(openPage.getHeight() * scale.doubleValue()).intValue();
                        Matrix matrix = new Matrix();
                        matrix.setScale(scale.floatValue(), scale.floatValue());
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        // Mode 1 is PdfRenderer's render-for-display mode.
                        openPage.render(bitmap, null, matrix, 1);
                        openPage.close();
                        // Four bytes per ARGB_8888 pixel, so 306 by 396 needs 484,704 bytes.
                        ByteBuffer buffer = ByteBuffer.allocate(width * 4 * height);
                        bitmap.copyPixelsToBuffer(buffer);
                        bitmap.recycle();
                        // Each page is posted to the main looper as soon as it is rendered, so the
                        // receiver gets pages one at a time.
                        new Handler(Looper.getMainLooper()).post(new BitmapPostRunnable(jobWaiter, buffer, width, height));
                    }
                    pdfRenderer.close();
                    fileInputStream.close();
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                    error = e.getMessage();
                }
                // Posted after all pages, carrying null on success or the exception message when
                // writing or rendering failed.
                new Handler(Looper.getMainLooper()).post(new ErrorPostRunnable(jobWaiter, error, 0));
                return;
            case 4:
                ((EventChannelHolder) this.target).result.b((String) this.call, (String) this.context, this.payload);
                return;
            case 5:
                ((ResultHolder) this.target).result.b((String) this.call, (String) this.context, this.payload);
                return;
            case 6:
                EnvelopeFileObserverIntegration envelopeFileObserverIntegration = (EnvelopeFileObserverIntegration) this.target;
                IScopes iScopes = (IScopes) this.call;
                SentryOptions sentryOptions = (SentryOptions) this.context;
                String path = (String) this.payload;
                // The check of t and the call to a both happen while the integration's lock is
                // held.
                AutoClosableReentrantLock lock = envelopeFileObserverIntegration.u;
                lock.a();
                try {
                    if (!envelopeFileObserverIntegration.t) {
                        envelopeFileObserverIntegration.a(iScopes, sentryOptions, path);
                    }
                } catch (Throwable throwable) {
                    // Mirrors try-with-resources: the lock is closed on failure too, and a failure
                    // while closing is attached as suppressed before rethrowing.
                    try {
                        lock.close();
                    } catch (Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                    throw throwable;
                }
                lock.close();
                return;
            case 7:
                n0_2 profiler = (n0_2) this.target;
                IScopes profileScopes = (IScopes) this.call;
                A0_2 profileData = (A0_2) this.context;
                SentryOptions profileOptions = (SentryOptions) this.payload;
                // A chunk is built and captured only while the profiler's C value is false.
                if (!profiler.C.get()) {
                    ProfileChunk profileChunk = new ProfileChunk(profileData.a, profileData.b, profileData.d, profileData.c, profileData.e, profileOptions);
                    profileChunk.setSampledProfile(profileData.g);
                    profileScopes.captureProfileChunk(profileChunk);
                    return;
                }
                return;
            case 8:
                Window window = (Window) this.target;
                Window.Callback callback = (Window.Callback) this.call;
                Runnable runnable = (Runnable) this.context;
                // peekDecorView does not create the decor view, so if none exists yet nothing is
                // installed.
                View peekDecorView = window.peekDecorView();
                if (peekDecorView != null) {
                    window.setCallback(callback);
                    k_2 drawListener = new k_2(peekDecorView, runnable);
                    peekDecorView.getViewTreeObserver().addOnDrawListener(drawListener);
                    return;
                }
                return;
            default:
                PeriodHolder periodHolder = (PeriodHolder) this.target;
                TrackPreparer trackPreparer = (TrackPreparer) this.call;
                MediaTrack mediaTrack = (MediaTrack) this.context;
                TrackInfo trackInfo = (TrackInfo) this.payload;
                // Every kind not matched above reaches this branch, so its slots must hold these
                // four types.
                trackPreparer.prepareTrack(periodHolder.id, mediaTrack, trackInfo);
                return;
        }
    }
}
