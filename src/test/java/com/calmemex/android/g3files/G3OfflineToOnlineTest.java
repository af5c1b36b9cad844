/*
 * Drives the OfflineToOnline screen in Robolectric against the server that G3FilesRule starts and
 * signs in before each test. The success test writes an offline SQLite database with Files and
 * Customers tables and starts the sync. It then waits for one backup row on the signed-in account,
 * reads files.json from the zip the screen leaves in temp storage, and replays the server's answer
 * as a local broadcast. The failure test starts the sync with no database kept and expects the
 * done layout with its error text.
 */
package com.calmemex.android.g3files;

import static com.calmemex.android.g3files.G3FilesRule.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calmemex.android.Activities.OfflineToOnline;
import com.calmemex.android.R;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;


/** g3's OfflineToOnline: the offline database's files exported, zipped and sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class G3OfflineToOnlineTest {

    @Rule
    public final G3FilesRule backend = new G3FilesRule();

    @Test
    public void keptFilesAreExportedZippedAndSent() throws Exception {
        // The database goes under AppUtils' storage path; both tables get the same six columns,
        // and only Files gets a row.
        File kept = new File(AppUtils.getStoragePath(), "offline_db.db");
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(kept, null)) {
            String columns = "(purpose TEXT, type TEXT, create_time INTEGER, pin_mode INTEGER, archive INTEGER, description TEXT)";
            db.execSQL("CREATE TABLE Files " + columns);
            db.execSQL("CREATE TABLE Customers " + columns);
            // pin_mode 1 must come out as "pin":true in files.json, and the description is the
            // marker searched for in the export.
            db.execSQL("INSERT INTO Files VALUES (?, ?, ?, ?, ?, ?)", new Object[]{"اجاره", "ویلا", 1700000000L, 1, 0, "garden view"});
        }
        OfflineToOnline sync = Robolectric.buildActivity(OfflineToOnline.class).setup().get();
        sync.findViewById(R.id.start).performClick();
        // The upload is answered off the main thread, so until keeps idling the main looper until
        // the server holds exactly one backup row.
        until(() -> backend.api.store().account(G3FilesRule.MOBILE).rows("backup").size() == 1);

        File zip = new File(AppUtils.getStoragePath() + "temp/offline/backup.zip");
        try (ZipFile entries = new ZipFile(zip)) {
            String files = new String(entries.getInputStream(entries.getEntry("files.json")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(files, files.contains("garden view"));
            assertTrue(files, files.contains("\"pin\":true"));
        }

        // the server's answer comes as the push that the g3 push service passes on
        LocalBroadcastManager.getInstance(sync).sendBroadcast(new Intent(AppConfig.ACTION_OFFLINE_SYNC).putExtra("result", true));
        // The broadcast is handled on the main looper, so the looper is idled before the done
        // layout is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, sync.findViewById(R.id.done_lt).getVisibility());
        assertEquals("عملیات با موفقیت انجام شد", ((TextView) sync.findViewById(R.id.done_txt)).getText().toString());
        assertEquals(4, shadowOf(sync).getResultCode());
    }

    @Test
    public void aBackupThatCannotBePreparedEndsInTheFailedDoneLayout() {
        // no offline database is kept, so preparing the temp copy throws
        OfflineToOnline sync = Robolectric.buildActivity(OfflineToOnline.class).setup().get();
        sync.findViewById(R.id.start).performClick();
        // The failure also shows up only after the click returns, so the done layout's visibility
        // is polled rather than checked at once.
        until(() -> sync.findViewById(R.id.done_lt).getVisibility() == View.VISIBLE);
        assertEquals("عملیات با خطا مواجه گشت لطفا مجددا تلاش نمایید", ((TextView) sync.findViewById(R.id.done_txt)).getText().toString());
    }
}
