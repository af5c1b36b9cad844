/*
 * Exports contacts to a spreadsheet off the UI thread. It first counts the contacts of every
 * listed type to size the progress bar. It then writes a sheet per type unless cancelled, and
 * passes the workbook to FilesExportTask.finish for the file.
 */
package m6;


import com.calmemex.android.R;
import com.calmemex.android.database.Contact;
import com.calmemex.android.dialog.activity.ExcelDialog;
import com.calmemex.android.enums.ContactType;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;


/**
 * ExcelDialog's background exports, by kind: 1 = the contacts, one sheet for each contact type.
 * The workbook goes to an .xls file in the app's files, which saveExportedFile then copies out.
 */
public final class ContactsExportTask implements Runnable {

    /**
     * TYPES and TITLES are parallel arrays: index i pairs a contact type with its sheet title, so
     * both must change together.
     */
    private static final ContactType[] TYPES = {ContactType.OWNER, ContactType.BUYER, ContactType.LANDLORD,
            ContactType.TENANT, ContactType.GUARD, ContactType.OTHER};
    private static final int[] TITLES = {R.string.owners, R.string.buyers, R.string.landlords, R.string.tenants,
            R.string.guards, R.string.others};

    private final ExcelDialog host;
    private final int kind;

    public ContactsExportTask(ExcelDialog host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                int rows = 0;
                // The rows are counted first because begin sets the progress maximum before any
                // sheet is written. For example, 3 owners and 2 tenants give a maximum of 5.
                for (ContactType type : TYPES)
                    rows += Contact.findContactsByType(type.getValue()).size();
                FilesExportTask.begin(host, rows);
                Workbook workbook = new HSSFWorkbook();
                // cancelRequested is checked only between sheets, so a cancel takes effect after
                // the current sheet, and finish then writes no file.
                for (int i = 0; i < TYPES.length && !host.cancelRequested; i++)
                    host.writeContactsSheet(host.getString(TITLES[i]), TYPES[i].getValue(), workbook);
                FilesExportTask.finish(host, workbook, "contacts");
                break;
            }
        }
    }
}
