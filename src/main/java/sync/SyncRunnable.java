package sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calmemex.android.dialog.activity.OfflineToOnline;

import utils.ThumbnailNames;

/**
 * Background work by kind: 4 = imports one table of OfflineToOnline's temporary copy of the offline
 * backup, row by row ("Customers" rows as requests, "Files" rows as files); an empty table goes on
 * as a finished one would.
 */
public final class SyncRunnable implements Runnable {
    public final Object host;
    public final String table;
    public final int kind;

    public SyncRunnable(Object host, String table, int kind) {
        this.host = host;
        this.table = table;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                OfflineToOnline dialog = (OfflineToOnline) host;
                boolean isRent = table.equals("Customers");
                SQLiteDatabase offlineDb = SQLiteDatabase.openOrCreateDatabase(
                        new java.io.File(ThumbnailNames.getDirectory(dialog), "offline_db_temp.db"), null);
                Cursor cursor = offlineDb.rawQuery(isRent ? "SELECT * FROM Customers" : "SELECT * FROM Files", null);
                if (cursor.moveToFirst()) {
                    dialog.importRecord(cursor, isRent);
                } else {
                    cursor.close();
                    offlineDb.close();
                    new base.ArchiveCallback(dialog, null, isRent).run();
                }
                break;
            }
            default:
                break;
        }
    }
}
