/*
 * Builds an old-format SQLite backup with one Customers row and one Files row, runs the
 * OfflineToOnline screen on it, and checks what lands locally and on the server. The form cards
 * and inputs are stored first, because the import maps backup columns to File fields through them.
 * The customer row is expected to become a trade-6 File, with a Contact for its mobile. The file
 * row is expected to become a trade-1 File of property type 50. The account is expected to be
 * flagged offlineToOnline both locally and in the server's account_select answer.
 */
package com.calmemex.android.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.TestBackend.await;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.calmemex.android.R;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.api.account.AccountSelectResponseModel;
import com.calmemex.android.database.BaseCard;
import com.calmemex.android.database.BaseInput;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.File;
import com.calmemex.android.dialog.activity.OfflineToOnline;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import md.BaseEntity;
import standin.TestBackend;

/** g2's offline backup: its Customers and Files rows come into the local store, and the server learns of it. */
@RunWith(RobolectricTestRunner.class)
public class OfflineToOnlineTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    @Test
    public void importsTheBackupsCustomerAndFile() throws Exception {
        TestBackend session = TestBackend.logIn(true);

        // the form: files read their columns by offlineName, customers' requests by offlineRequestName
        BaseInput address = new BaseInput(0, "address", "info", "Address", null, 1, 0, 0, false, false, true, false, "address", "address");
        BaseInput name = new BaseInput(0, "name_family", "customer", "Name", null, 1, 0, 0, false, false, true, false, "owner", "name");
        BaseInput mobile = new BaseInput(0, "mobile_1", "customer", "Mobile", null, 1, 0, 0, false, false, true, false, "owner_mobile", "mobile");
        name.put();
        mobile.put();
        // One card is made per trade type the import produces: 1 for the Files row and 6 for the
        // Customers row. Each carries the address input and is built with 50, the property type
        // the imported offer is checked for.
        for (int trade : new int[]{1, 6}) {
            BaseCard card = new BaseCard(0, "Main", trade, 50, false);
            card.inputs.add(address);
            card.put();
        }

        // the older app's backup: a customer who wants to rent, and a file for sale
        java.io.File backup = new java.io.File(Environment.getExternalStorageDirectory(), "homebook/backups/auto_homebook_backup");
        backup.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(backup, null);
        // These columns are shared by both tables. Each table then adds its own pair for the
        // person's name and mobile.
        String common = "id INTEGER, purpose TEXT, type TEXT, create_time INTEGER, pin_mode INTEGER, description TEXT, archive INTEGER, address TEXT";
        db.execSQL("CREATE TABLE Customers (" + common + ", name TEXT, mobile TEXT)");
        db.execSQL("CREATE TABLE Files (" + common + ", owner TEXT, owner_mobile TEXT)");
        db.insert("Customers", null, row(1, "اجاره", "Near the park", "name", "Reza", "mobile", "09120000001"));
        db.insert("Files", null, row(2, "فروش", "12 Rose Street", "owner", "Mina", "owner_mobile", "09120000002"));
        db.close();

        OfflineToOnline dialog = Robolectric.buildActivity(OfflineToOnline.class).setup().get();
        dialog.findViewById(R.id.start).performClick();
        // finished is polled because the import runs asynchronously. The progress then equals the
        // two rows imported.
        await(() -> dialog.finished);
        assertEquals(2, dialog.progressBar.getProgress());

        List<File> files = BaseEntity.findAll(File.class);
        assertEquals(2, files.size());
        File request = files.stream().filter(f -> f.tradeType == 6).findFirst().get();
        assertEquals("Near the park", request.address);
        assertEquals("Reza", request.customer.getTarget().fullName);
        // create_time 1500000000 is in seconds and the stored date is in milliseconds, so it is
        // multiplied by 1000.
        assertEquals(1500000000000L, request.date);
        File offer = files.stream().filter(f -> f.tradeType == 1).findFirst().get();
        assertEquals("12 Rose Street", offer.address);
        assertEquals("09120000002", offer.customerMobile);
        assertEquals(50, offer.propertyType);
        // The customer's mobile also becomes a Contact.
        assertTrue(BaseEntity.findAll(Contact.class).stream().anyMatch(c -> "09120000001".equals(c.mobile)));

        // the account is marked as brought online from an offline backup, here and on the server
        assertTrue(com.calmemex.android.database.User.getCurrentUser().offlineToOnline);
        // The account is fetched back from the server, so the flag checked next is the server's,
        // not the local user's.
        session.controller(new AccountController(session.activity)).getAccount();
        AccountSelectResponseModel selected = session.answer("account_select");
        assertTrue(selected.getAccount().toUser(false).offlineToOnline);
    }

    /**
     * Fills the columns common to both tables with fixed values. Name and mobile go under the
     * given column names: name and mobile for Customers, owner and owner_mobile for Files.
     */
    private static ContentValues row(int id, String purpose, String address, String nameColumn, String name,
                                     String mobileColumn, String mobile) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("purpose", purpose);
        values.put("type", "آپارتمان");
        values.put("create_time", 1500000000L);
        values.put("pin_mode", 0);
        values.put("description", "imported");
        values.put("archive", 0);
        values.put("address", address);
        values.put(nameColumn, name);
        values.put(mobileColumn, mobile);
        return values;
    }
}
