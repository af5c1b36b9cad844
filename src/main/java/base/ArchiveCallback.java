package base;

import android.database.Cursor;

import com.calmemex.android.dialog.activity.OfflineToOnline;

/**
 * Runs after each imported backup row is saved: counts it on the progress bar and imports the next
 * row; after the last row the Customers table goes on to Files, and Files to startSync. A null
 * cursor stands for an empty table.
 */
public final class ArchiveCallback implements Runnable {
    public final OfflineToOnline host;
    public final Cursor cursor;
    public final boolean isRent;

    public ArchiveCallback(OfflineToOnline host, Cursor cursor, boolean isRent) {
        this.host = host;
        this.cursor = cursor;
        this.isRent = isRent;
    }

    @Override
    public void run() {
        if (cursor != null) {
            host.runOnUiThread(() -> host.progressBar.incrementProgressBy(1));
            if (cursor.moveToNext()) {
                host.importRecord(cursor, isRent);
                return;
            }
            android.database.sqlite.SQLiteDatabase offlineDb = ((android.database.sqlite.SQLiteCursor) cursor).getDatabase();
            cursor.close();
            offlineDb.close();
        }
        if (isRent)
            host.syncTable("Files");
        else
            host.runOnUiThread(host::startSync);
    }
}
