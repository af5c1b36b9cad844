/*
 * Acts as the media store in tests, with rows in one in-memory SQLite table and each row's bytes
 * in a file under the cache's media folder named after the row id. insert needs db and dir, so it
 * only works after onCreate. It stores the target URI's path as the row's collection and registers
 * an output stream for the new item URI, so writes through the resolver land in that file. query,
 * update and delete use the same table, with update and delete keyed only on the URI's last
 * segment, and openFile opens the same per-row file.
 */
package app.callerid;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The device's media store for tests: rows in SQLite, each row's bytes in a file of its own. */
public class FakeMediaProvider extends ContentProvider {
    public SQLiteDatabase db;
    public File dir;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so rows last only as long as the provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, collection TEXT, _data TEXT, _display_name TEXT,"
                + " _size INTEGER, date_modified INTEGER, mime_type TEXT, relative_path TEXT, is_pending INTEGER)");
        dir = new File(getContext().getCacheDir(), "media");
        dir.mkdirs();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copies the caller's values so that adding collection leaves the caller's object as it
        // was.
        ContentValues row = new ContentValues(values);
        row.put("collection", uri.getPath());
        Uri item = ContentUris.withAppendedId(uri, db.insert("files", null, row));
        // Robolectric closes a written ParcelFileDescriptor through a JDK-closed field: writes go to a plain stream.
        File file = new File(dir, item.getLastPathSegment());
        shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return item;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // A limit query parameter, when present, becomes the SQL LIMIT; without it
        // getQueryParameter returns null and no limit applies.
        return db.query("files", projection, selection, args, null, null, order, uri.getQueryParameter("limit"));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, "_id=?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", "_id=?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
    }
}
