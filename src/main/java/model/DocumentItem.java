/*
 * Holds one DocumentFile's uri, name, MIME type, size, last-modified time and directory flag, read
 * once in the constructor.
 */
package model;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

/**
 * What the document-file channel tells the Dart side about one document.
 */
public final class DocumentItem {
    public final Uri uri;
    public final String name;
    public final String type;
    public final long size;
    public final long lastModified;
    public final boolean isDirectory;

    /**
     * Each property is read once, so the item does not follow later changes to the file.
     */
    public DocumentItem(DocumentFile file) {
        this.uri = file.getUri();
        this.name = file.getName();
        this.type = file.getType();
        this.size = file.length();
        this.lastModified = file.lastModified();
        this.isDirectory = file.isDirectory();
    }
}
