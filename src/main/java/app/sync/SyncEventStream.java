/*
 * Answers document calls from the Dart side over a method channel and streams one folder's
 * documents over an event channel, using the Storage Access Framework. Every call except
 * openDocumentTree is queued on one single-thread executor, so document calls, cache syncs and
 * listen walks run one at a time in arrival order, replying through MainThreadResult.
 * openDocumentTree opens the system folder picker and parks its result until a() gets the matching
 * activity result, persists read and write access and replies the tree URI. checkGranted looks for
 * that persisted grant before any document call or listen touches a URI.
 */
package app.sync;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import app.imagepicker.ImagePickerDelegate;
import app.saf.SafPlugin;
import d6.n_2;
import documents.DocumentUtils;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.a_2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import model.DocumentItem;

/**
 * Serves the document-file method channel, streams a folder's documents on the event channel, and
 * takes the activity result of the folder picker. Work on documents runs off the platform thread;
 * a failure replies an error whose code is the exception's class name.
 */
public final class SyncEventStream implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler, n_2 {
    public static final int OPEN_DOCUMENT_TREE_CODE = 10;

    public final SafPlugin plugin;
    public MethodChannel channel;
    public EventChannel eventChannel;
    public ImagePickerDelegate delegate;
    public a_2 pendingTreeResult;
    public SurfaceHolderOwner stream;
    /**
     * One worker thread, so a slow document call, cache sync or listing delays everything queued
     * behind it.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();

    public SyncEventStream(SafPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result platformResult) {
        MainThreadResult result = new MainThreadResult(platformResult);
        switch (call.method) {
            case "openDocumentTree":
                // Runs here, not on the executor; its answer comes later, from a(), through the
                // result held in pendingTreeResult.
                openDocumentTree(platformResult);
                return;
            case "syncWithCache":
                executor.execute(new CacheSyncTask(call, result, plugin.getContext(), delegate));
                return;
            case "listFiles":
            case "createFile":
            case "createDirectory":
            case "writeToFile":
            case "getContent":
            case "renameTo":
            case "delete":
                executor.execute(() -> {
                    try {
                        documentCall(call, result);
                    } catch (Exception e) {
                        // Any failure, including checkGranted's SecurityException, becomes an
                        // error coded by the exception's simple class name, for example
                        // "SecurityException", with the call's "uri" argument as details.
                        result.b(e.getClass().getSimpleName(), e.getMessage(), call.argument("uri"));
                    }
                });
                return;
            default:
                platformResult.a();
        }
    }

    private void openDocumentTree(a_2 result) {
        ActivityPluginBinding binding = plugin.activityBinding;
        if (binding == null) {
            result.b("NO_ACTIVITY", "The plugin is not attached to an activity", null);
            return;
        }
        Activity activity = binding.getActivity();
        pendingTreeResult = result;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // Read, write and persistable grants are asked for so that a() can persist read and write
        // access to the chosen tree.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // The request code is the one a() matches.
        activity.startActivityForResult(intent, OPEN_DOCUMENT_TREE_CODE);
    }

    private void documentCall(MethodCall call, a_2 result) throws Exception {
        Context context = plugin.getContext();
        ContentResolver resolver = context.getContentResolver();
        // Create calls name the folder by parentUri and the rest by uri; whichever is passed is
        // checked before the switch, so no branch runs on a tree without a persisted grant.
        String uri = call.argument(call.hasArgument("parentUri") ? "parentUri" : "uri");
        checkGranted(resolver, Uri.parse(uri));
        switch (call.method) {
            case "listFiles": {
                List<Object> documents = new ArrayList<>();
                // An empty folder replies an empty list; each child becomes one map from
                // DocumentUtils.toMap.
                for (DocumentFile file : folder(context, call.argument("uri")).listFiles()) {
                    documents.add(DocumentUtils.toMap(new DocumentItem(file)));
                }
                result.c(documents);
                return;
            }
            case "createFile": {
                DocumentFile file = folder(context, call.argument("parentUri"))
                        .createFile(call.argument("mimeType"), call.argument("displayName"));
                // Content is written only when the provider created the file; a null file replies
                // null through ResultForwarder.
                if (file != null) write(resolver, file.getUri(), call.argument("content"));
                new ResultForwarder(result, 0).invoke(file == null ? null : new DocumentItem(file));
                return;
            }
            case "createDirectory": {
                DocumentFile file = folder(context, call.argument("parentUri")).createDirectory(call.argument("displayName"));
                new ResultForwarder(result, 0).invoke(file == null ? null : new DocumentItem(file));
                return;
            }
            case "writeToFile":
                // true is replied only when the truncating write threw nothing.
                write(resolver, Uri.parse(call.argument("uri")), call.argument("content"));
                result.c(true);
                return;
            case "getContent": {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = resolver.openInputStream(Uri.parse(call.argument("uri")))) {
                    // Reads the whole document into memory in 8192-byte chunks: a 20000-byte
                    // document takes reads of 8192, 8192 and 3616 bytes, then one that returns -1.
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) bytes.write(buffer, 0, n);
                }
                result.c(bytes.toByteArray());
                return;
            }
            case "renameTo": {
                DocumentFile file = folder(context, call.argument("uri"));
                boolean renamed = file.renameTo(call.argument("displayName"));
                new ResultForwarder(result, 0).invoke(renamed ? new DocumentItem(file) : null);
                return;
            }
            default:
                // Only delete reaches here, since onMethodCall routes just the seven listed names
                // to documentCall; the reply is delete()'s boolean.
                result.c(folder(context, call.argument("uri")).delete());
        }
    }

    /** Throws a SecurityException unless the tree that uri lies in was granted and kept. */
    private static void checkGranted(ContentResolver resolver, Uri uri) {
        // Rebuilds the tree root from the URI's authority and tree document id, so a document deep
        // inside a granted tree matches the same permission as the tree itself.
        Uri tree = DocumentsContract.buildTreeDocumentUri(uri.getAuthority(), DocumentsContract.getTreeDocumentId(uri));
        for (UriPermission permission : resolver.getPersistedUriPermissions()) {
            // getPersistedUriPermissions lists only persisted grants, such as the one a() takes; a
            // grant held only for the moment does not match.
            if (permission.getUri().equals(tree)) return;
        }
        throw new SecurityException("No granted tree holds " + uri);
    }

    /** The document that uri names, as a tree document (a folder or a file in a granted tree). */
    private static DocumentFile folder(Context context, String uri) {
        return DocumentFile.fromTreeUri(context, Uri.parse(uri));
    }

    private static void write(ContentResolver resolver, Uri uri, byte[] content) throws Exception {
        // Mode "wt" truncates, so shorter new content leaves no old bytes behind; null content
        // leaves the document empty.
        try (OutputStream out = resolver.openOutputStream(uri, "wt")) {
            if (content != null) out.write(content);
        }
    }

    /** Streams the documents of the folder args.uri names, one map each, then ends the stream. */
    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // The walk checks this owner rather than the field, so a later listen replacing the field
        // does not touch this walk.
        SurfaceHolderOwner owner = new SurfaceHolderOwner(events);
        stream = owner;
        String uri = (String) ((java.util.Map) arguments).get("uri");
        Context context = plugin.getContext();
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                checkGranted(context.getContentResolver(), Uri.parse(uri));
                for (DocumentFile file : folder(context, uri).listFiles()) {
                    // Checked before each document, so after onCancel the walk stops at the next
                    // child.
                    if (owner.listener == null) return;
                    // Each map is sent by CacheMapSender in a coroutine on the main dispatcher.
                    BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                            new CacheMapSender(owner, DocumentUtils.toMap(new DocumentItem(file)), null));
                }
                // The sink is checked again on the main thread because a cancel may have come
                // since the loop.
                main.post(() -> {
                    if (owner.listener != null) owner.listener.endOfStream();
                });
            } catch (Exception e) {
                main.post(() -> {
                    // A failed grant check or listing ends the listen with an error coded by the
                    // exception's simple class name, with the uri as details.
                    if (owner.listener != null) owner.listener.error(e.getClass().getSimpleName(), e.getMessage(), uri);
                });
            }
        });
    }

    @Override
    public void onCancel(Object arguments) {
        if (stream != null) {
            // With the sink cleared, the walk and any end or error already posted drop their
            // events.
            stream.listener = null;
            stream = null;
        }
    }

    /** The folder picker's result: the chosen tree is kept granted and its URI replied. */
    @Override
    public boolean a(int requestCode, int resultCode, Intent data) {
        // Other request codes are reported as not handled.
        if (requestCode != OPEN_DOCUMENT_TREE_CODE) return false;
        a_2 result = pendingTreeResult;
        // Cleared before replying, so one picker result answers at most once; with nothing waiting
        // the result still counts as handled.
        pendingTreeResult = null;
        if (result == null) return true;
        Uri tree = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || tree == null) {
            // A cancelled picker or a missing URI replies null.
            result.c(null);
            return true;
        }
        // Persisting access keeps the grant across restarts and is what lets checkGranted find
        // this tree.
        plugin.getContext().getContentResolver().takePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        new ResultForwarder(result, 1).invoke(tree.toString());
        return true;
    }
}
