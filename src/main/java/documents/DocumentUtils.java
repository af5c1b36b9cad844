package documents;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import model.DocumentItem;

/**
 * Helpers of the document-file channel: walking a granted tree, naming cached copies, and the map
 * form of a document.
 */
public final class DocumentUtils {
    private DocumentUtils() {
    }

    /**
     * Visits the documents under uri (a tree URI or a document in one), folder by folder, with each
     * child's document URI. Folders are descended into, and visited too only when includeFolders is
     * set. columns must hold document_id and mime_type. Throws when the provider does not answer.
     */
    public static void walkTree(ContentResolver resolver, Uri uri, String[] columns, boolean includeFolders, Function1 visitor) {
        ArrayDeque<String> folders = new ArrayDeque<>();
        List<String> path = uri.getPathSegments();
        boolean document = path.size() >= 4 && "document".equals(path.get(2));
        folders.add(document ? DocumentsContract.getDocumentId(uri) : DocumentsContract.getTreeDocumentId(uri));
        while (!folders.isEmpty()) {
            Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, folders.poll());
            try (Cursor cursor = resolver.query(children, columns, null, null, null)) {
                // No provider answers: the walk fails rather than report an empty tree.
                if (cursor == null) throw new IllegalStateException("No documents provider answers " + children);
                int idColumn = cursor.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_DOCUMENT_ID);
                int typeColumn = cursor.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_MIME_TYPE);
                while (cursor.moveToNext()) {
                    String documentId = cursor.getString(idColumn);
                    Uri child = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
                    boolean folder = DocumentsContract.Document.MIME_TYPE_DIR.equals(cursor.getString(typeColumn));
                    if (folder) folders.add(documentId);
                    if (!folder || includeFolders) visitor.invoke(child);
                }
            }
        }
    }

    /** The name a document's cached copy has: the last segment of its document id. */
    public static String cacheNameOf(Uri documentUri) {
        String documentId = DocumentsContract.getDocumentId(documentUri);
        if (documentId == null) return null;
        return documentId.substring(Math.max(documentId.lastIndexOf('/'), documentId.lastIndexOf(':')) + 1);
    }

    public static Map toMap(DocumentItem item) {
        if (item == null) return null;
        Map<String, Object> map = new HashMap<>();
        map.put("uri", item.uri.toString());
        map.put("name", item.name);
        map.put("type", item.type);
        map.put("size", item.size);
        map.put("lastModified", item.lastModified);
        map.put("isDirectory", item.isDirectory);
        return map;
    }
}
