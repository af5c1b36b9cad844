/*
 * Acts as the contacts provider in tests, recording each insert so a test can read back what was
 * written, while query, update, delete and getType return null or zero.
 */
package app.callerid;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The device's contacts provider for tests: keeps what is inserted; denied makes it refuse writes. */
public class FakeContactsProvider extends ContentProvider {
    public final List<Uri> uris = new ArrayList<>();
    public final List<ContentValues> rows = new ArrayList<>();
    public boolean denied;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Throws before recording anything, so a denied insert leaves uris and rows unchanged.
        if (denied) throw new SecurityException("WRITE_CONTACTS not granted");
        uris.add(uri);
        rows.add(values);
        // The id is the new row count, so the first insert returns the URI with 1 appended and the
        // second with 2.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
