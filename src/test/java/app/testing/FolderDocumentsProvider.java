/*
 * Serves a folder on disk through the documents-contract URIs, mapping each document id onto a
 * file below the static base folder. install sets that folder, registers the provider under its
 * authority and lists it for the documents-provider intent, and has to run before anything
 * resolves a URI. query answers one document or a folder's children, openFile and
 * openTypedAssetFile hand out descriptors, and call carries out create, rename and delete.
 */
package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A documents provider over a folder on disk, as a storage app would offer one (the documents
 * contract's URIs and calls, answered by a plain provider, since Robolectric calls the pre-O query form). Ids: "root", "root/a/b". */
public class FolderDocumentsProvider extends ContentProvider {
    public static final String AUTHORITY = "test.documents";
    /**
     * Static and shared by every instance; a later install repoints all ids at the new folder.
     */
    static File base;

    public static void install(File folder) {
        base = folder;
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        Robolectric.buildContentProvider(FolderDocumentsProvider.class).create(info);
        // Listed as a documents provider, so that document URIs in its trees are told from tree URIs.
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.providerInfo = info;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), resolveInfo);
    }

    /**
     * Strips the five-character "root/" prefix, so "root/a/b" becomes base/a/b; any id other than
     * "root" loses its first five characters whether or not that prefix is there.
     */
    private static File file(String id) {
        return id.equals("root") ? base : new File(base, id.substring(5));
    }

    /**
     * Inverse of file: base/a/b gives "root/a/b", with the platform's path separator in the
     * relative part.
     */
    private static String id(File f) {
        return f.equals(base) ? "root" : "root/" + base.toPath().relativize(f.toPath());
    }

    private static void row(MatrixCursor cursor, File f) {
        // Anything that is not a directory is reported as text/plain, images included, and every
        // row claims write, delete, rename and create support whatever the file is.
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, id(f))
                .add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : "text/plain")
                .add(Document.COLUMN_DISPLAY_NAME, f.getName())
                .add(Document.COLUMN_LAST_MODIFIED, f.lastModified())
                .add(Document.COLUMN_SIZE, f.length())
                .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE
                        | Document.FLAG_SUPPORTS_RENAME | Document.FLAG_DIR_SUPPORTS_CREATE);
    }

    private static String[] columns(String[] projection) {
        return projection != null ? projection : new String[] {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE,
                Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_SIZE, Document.COLUMN_FLAGS};
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // MatrixCursor rows skip values for columns outside the projection, so callers asking for
        // a subset still get a valid cursor.
        MatrixCursor cursor = new MatrixCursor(columns(projection));
        File f = file(DocumentsContract.getDocumentId(uri));
        // Child-listing URIs end in "children"; any other URI gets one row for the document
        // itself.
        if (!"children".equals(uri.getLastPathSegment())) {
            row(cursor, f);
        } else if (f.listFiles() != null) {
            for (File child : f.listFiles()) row(cursor, child);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    /** A document's thumbnail: the image file itself. */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Ignores the type filter and options and serves the whole file from offset zero with
        // unknown length.
        return new AssetFileDescriptor(openFile(uri, "r"), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    /** The documents contract's create, rename and delete calls. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // For create the URI names the parent folder; for rename and delete it names the document
        // itself.
        Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
        File f = file(DocumentsContract.getDocumentId(uri));
        File result;
        switch (method) {
            case "android:createDocument":
                result = new File(f, extras.getString(Document.COLUMN_DISPLAY_NAME));
                try {
                    // An existing name makes mkdir or createNewFile return false, so a duplicate
                    // is refused with a null bundle rather than given a new name.
                    if (Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? !result.mkdir()
                            : !result.createNewFile()) return null;
                } catch (IOException e) {
                    return null;
                }
                break;
            case "android:renameDocument":
                result = new File(f.getParentFile(), extras.getString(Document.COLUMN_DISPLAY_NAME));
                if (!f.renameTo(result)) return null;
                break;
            case "android:deleteDocument":
                // The delete result is not checked; the empty bundle comes back even when a
                // non-empty folder stays.
                f.delete();
                return new Bundle();
            default:
                return null;
        }
        Bundle out = new Bundle();
        // The new id is put under the caller's tree URI, so the reply stays inside the granted
        // tree.
        out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(uri, id(result)));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
