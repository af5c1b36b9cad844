/*
 * Mirrors a document tree into a folder under the app's external files directory. run collects the
 * source descendant URIs through DocumentUtils.walkTree and a DocumentVisitor, then indexes the
 * local files by name. It deletes each local file whose name matches no source cache name, then
 * copies every source URI into the cache folder through ImagePickerDelegate. Success is answered
 * with true through result.c, while any exception is logged and answered with null.
 */
package app.sync;

import app.imagepicker.ImagePickerDelegate;
import documents.DocumentUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.io.FileTreeWalk;
import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public final class CacheSyncTask implements Runnable {
    public final MethodCall methodCall;
    public final io.flutter.plugin.common.a_2 result;
    public final Context context;
    public final ImagePickerDelegate util;

    /**
     * Only call and util are checked for null here; result and context are used unchecked in run.
     */
    public CacheSyncTask(MethodCall methodCall, io.flutter.plugin.common.a_2 result, Context context, ImagePickerDelegate util) {
        Intrinsics.checkNotNullParameter(methodCall, "call");
        Intrinsics.checkNotNullParameter(util, "util");
        this.methodCall = methodCall;
        this.result = result;
        this.context = context;
        this.util = util;
    }

    @Override
    public final void run() {
        final io.flutter.plugin.common.a_2 result = this.result;
        final Context context = this.context;
        MethodCall call = this.methodCall;
        try {
            // Both arguments are read as strings, and any exception from here on is caught below
            // and turns into a null reply.
            String sourceTreeUriString = (String) call.argument("sourceTreeUriString");
            String cacheDirectoryName = (String) call.argument("cacheDirectoryName");
            Uri sourceTreeUri = Uri.parse(sourceTreeUriString);
            Intrinsics.checkNotNullExpressionValue(sourceTreeUri, "parse(...)");
            ArrayList sourceDescendantTreeUris = new ArrayList();
            ContentResolver cr = context.getContentResolver();
            Intrinsics.checkNotNullExpressionValue(cr, "getContentResolver(...)");
            // These are the columns requested for each visited document: id, MIME type and
            // last-modified time.
            String[] columns = {"document_id", "mime_type", "last_modified"};
            // walkTree drives this visitor, which fills sourceDescendantTreeUris with the entries
            // that are later read back as Uri values.
            DocumentVisitor csVisitor = new DocumentVisitor(0, sourceDescendantTreeUris);
            DocumentUtils.walkTree(cr, sourceTreeUri, columns, false, csVisitor);
            // getExternalFilesDir can return null when shared storage is unavailable, and the
            // check below then throws into the catch block.
            File appCacheDirectory = context.getExternalFilesDir(null);
            Intrinsics.checkNotNull(appCacheDirectory);
            // For example, an external files dir of /x/files and a cacheDirectoryName of docs give
            // /x/files/docs.
            String localPath = appCacheDirectory.getPath() + "/" + cacheDirectoryName;
            File localTree = new File(localPath);
            HashMap localMap = new HashMap();
            // The walk covers the whole subtree top-down, but it records only regular files, keyed
            // by bare name. Two files with the same name in different subfolders therefore keep
            // only the last one seen, and a missing folder adds no entries.
            FileTreeWalk treeWalk = FilesKt.walk(localTree, FileWalkDirection.TOP_DOWN);
            Iterator<File> treeIterator = treeWalk.iterator();
            while (treeIterator.hasNext()) {
                File localFile = (File) treeIterator.next();
                if (localFile.isFile()) {
                    localMap.put(localFile.getName(), localFile.getPath().toString());
                }
            }
            // Used only as a set of source cache names, and the true values are never read.
            // String.valueOf turns a null cache name into the key "null".
            HashMap sourceMap = new HashMap();
            Iterator iterator = sourceDescendantTreeUris.iterator();

            while (iterator.hasNext()) {
                Uri sourceDescendantUri = (Uri) iterator.next();
                sourceMap.put(String.valueOf(DocumentUtils.cacheNameOf(sourceDescendantUri)), true);
            }

            // Delete cached files whose source document no longer exists.
            iterator = localMap.keySet().iterator();

            while (iterator.hasNext()) {
                Object next = iterator.next();
                Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                String localKey = (String) next;
                // Matching is by name only, so a local a.png survives if any source has the cache
                // name a.png, whatever its folder. The boolean from delete is ignored, so a failed
                // delete leaves the file in place silently.
                if (!sourceMap.containsKey(localKey)) {
                    Object storedPath = localMap.get(localKey);
                    Intrinsics.checkNotNull(storedPath);
                    String localPathToRemove = (String) storedPath;
                    File fileToRemove = new File(localPathToRemove);
                    fileToRemove.delete();
                }
            }

            Iterator uriIterator = sourceDescendantTreeUris.iterator();

            // Deletion has already finished, and every source URI is now passed to the copy, not
            // only those missing locally.
            while (uriIterator.hasNext()) {
                Uri sourceUri = (Uri) uriIterator.next();
                // This check runs only when there is at least one source URI; with none, a null
                // name has already produced a folder path ending in "null".
                Intrinsics.checkNotNull(cacheDirectoryName);
                this.util.copyUriToCacheDirectory(sourceUri, cacheDirectoryName, String.valueOf(DocumentUtils.cacheNameOf(sourceUri)));
            }
            result.c(Boolean.valueOf(true));
        } catch (Exception e) {
            String message = e.getMessage();
            Log.e("SYNCING_EXCEPTION", message != null ? message : e.toString());
            result.c(null);
        }
    }
}
