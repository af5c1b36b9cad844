/*
 * Exports the user's data to an Excel workbook with Apache POI. Each writeFilesSheet call adds a
 * sheet for one toggle's files, and each writeContactsSheet call adds a sheet for one contact
 * type. startExport checks storage permission, hides the export buttons and starts a worker thread
 * with an export task. The sheet writers add one row per record, bump rowCount and post it to the
 * UI thread, and they check the volatile cancelRequested flag set by onBackPressed after every
 * row. The static ExportState.inProgress flag tracks whether an export is running, and
 * saveExportedFile shows the done layout and copies the workbook at filePath to a public location.
 */
package com.calmemex.android.dialog.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import be.DateFormatter;
import be.ExportState;
import be.UiUtils;
import util.FileCopier;

import com.calmemex.android.R;
import com.calmemex.android.database.BaseCard;
import com.calmemex.android.database.BaseCard_;
import com.calmemex.android.database.BaseInput;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.DateType;
import com.calmemex.android.view.control.ZButton;

import io.objectbox.query.QueryBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

import m6.ContactsExportTask;
import m6.FilesExportTask;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import base.BaseActivity;
import nd.ProgressUpdater;

import md.BaseEntity;

import wc.DoneClickListener;
import wc.FilterButtonClickListener;
import wc.SortClickListener;

public class ExcelDialog extends BaseActivity {
    public static final int unsetId = 0;

    public ZButton exportFilesButton, exportContactsButton;
    public ProgressBar progressBar;
    public View progressLayout, doneLayout;
    /**
     * filePath is the workbook written during export and fileName the display name given to the
     * MediaStore copy; both must be set before saveExportedFile runs.
     */
    public String filePath, fileName;

    /**
     * Running count of data rows written across all sheets of the current export. No shown code
     * resets it, so the progress keeps climbing from one sheet to the next.
     */
    public int rowCount = 0;
    /**
     * Volatile because onBackPressed sets it on the UI thread while the row loops, which post
     * progress through runOnUiThread, read it.
     */
    public volatile boolean cancelRequested = false;

    /**
     * Adds one sheet named sheetName, with the header in row 0 and contact i in row i + 1; for
     * example, three contacts fill rows 1 to 3. Any exception is printed and swallowed, leaving
     * the sheet as far as it got.
     */
    public final void writeContactsSheet(String sheetName, int contactType, Workbook workbook) {
        try {
            Sheet sheet = workbook.createSheet(sheetName);
            //设置工作表选项标志
            sheet.setRightToLeft(true);
            List<Contact> contacts = Contact.findContactsByType(contactType);
            //写入标题行
            Row row = sheet.createRow(0);
            writeContactHeader(row);
            //循环写入数据
            for (int i = 0, len = contacts.size(); i < len; i++) {
                row = sheet.createRow(i + 1);
                writeContactRow(contacts.get(i), row);
                rowCount++;
                runOnUiThread(new ProgressUpdater(this, rowCount));
                // Checked after each row, so a cancel leaves the current row written and the sheet
                // partial. The method then clears the shared flag and returns without writing more
                // rows.
                if (cancelRequested) {
                    ExportState.inProgress = false;
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one sheet, named by the toggle's title, for the files listed under the toggle's key.
     * The same key is passed as the trade type whose cards make up the header columns.
     */
    public final void writeFilesSheet(Workbook workbook, BaseToggle baseToggle) {
        try {
            Sheet sheet = workbook.createSheet(baseToggle.title);
            //设置工作表选项标志
            sheet.setRightToLeft(true);
            List<com.calmemex.android.database.File> files =
                    com.calmemex.android.database.File.listOwnFiles(baseToggle.key);

            //获取标题
            Row row = sheet.createRow(0);
            // The header row and the title-to-column map come from the same pass, so writeFileRow
            // can place each value under its matching title.
            HashMap<String, Integer> columnIndex = buildColumnIndex(baseToggle.key, row);
            //循环写入数据
            for (int i = 0, len = files.size(); i < len; i++) {
                row = sheet.createRow(i + 1);
                writeFileRow(files.get(i), row, columnIndex);
                rowCount++;
                runOnUiThread(new ProgressUpdater(this, rowCount));
                if (cancelRequested) {
                    ExportState.inProgress = false;
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the seven contact fields in the same order as writeContactHeader, columns 0 to 6. A
     * null field becomes an empty value, so a contact without a phone still fills column 2 and the
     * later columns stay aligned.
     */
    public final void writeContactRow(Contact contact, Row row) {
        try {
            int column = 0;
            String name = contact.fullName != null ? contact.fullName : "";
            row.createCell(column++).setCellValue(name);
            String mobile = contact.mobile != null ? contact.mobile : "";
            row.createCell(column++).setCellValue(mobile);
            String phone = contact.phone != null ? contact.phone : "";
            row.createCell(column++).setCellValue(phone);
            String mobileSecond = contact.secondaryMobile != null ? contact.secondaryMobile : "";
            row.createCell(column++).setCellValue(mobileSecond);
            String phoneSecond = contact.secondaryPhone != null ? contact.secondaryPhone : "";
            row.createCell(column++).setCellValue(phoneSecond);
            String job = contact.job != null ? contact.job : "";
            row.createCell(column++).setCellValue(job);
            String address = contact.address != null ? contact.address : "";
            row.createCell(column).setCellValue(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Column order here must match writeContactRow; reordering one without the other mislabels the
     * columns.
     */
    public final void writeContactHeader(Row row) {
        int column = 0;
        row.createCell(column++).setCellValue(getString(R.string.name_family));
        row.createCell(column++).setCellValue(getString(R.string.mobile));
        row.createCell(column++).setCellValue(getString(R.string.phone));
        row.createCell(column++).setCellValue(getString(R.string.user_mobile_2));
        row.createCell(column++).setCellValue(getString(R.string.user_phone_2));
        row.createCell(column++).setCellValue(getString(R.string.job));
        row.createCell(column).setCellValue(getString(R.string.address));
    }

    /**
     * Fills one file row. Columns 0 to 2 hold the code, date and trade title, the same fixed
     * columns that buildColumnIndex writes. Input values go to the column found by their label,
     * and the toggle titles of the remaining cards are joined into the features cell. An exception
     * anywhere, such as an empty card list, is printed and leaves the row partly filled.
     */
    public final void writeFileRow(com.calmemex.android.database.File file,
                                   Row row, HashMap<String, Integer> columnIndex) {
        try {
            int isCells = 0;
            // For a secondary trade, 8 is subtracted before the card lookup; for example,
            // tradeType 9 looks up the cards of type 1.
            int tradeType = file.isSecondaryTrade() ?
                    file.tradeType - 8 : file.tradeType;
            List<BaseCard> baseCards =
                    BaseCard.findByTypes(tradeType, file.propertyType);
            // The first card supplies the inputs; an empty list throws here and the row gets no
            // cells.
            BaseCard baseCard = baseCards.get(0);
            row.createCell(isCells++).setCellValue(file.autoCode);
            Cell dateCell = row.createCell(isCells++);
            DateFormatter dateFormatter = DateFormatter.getInstance();
            dateFormatter.setTime(file.date);
            dateCell.setCellValue(dateFormatter.format(DateType.DIGIT_WITHOUT_HOUR));
            row.createCell(isCells++).setCellValue(file.getTradeTitle());
            for (BaseInput baseInput : baseCard.inputs) {
                // These keys are skipped just as in buildColumnIndex, which gives them no column.
                if (baseInput.key.equals("mobile_2") ||
                        baseInput.key.equals("phone_2")) {
                    continue;
                }
                String value = file.getInputValue(baseInput);
                String title = baseInput.getLabel(file.tradeType);
                // Empty values and labels without a column leave the cell unset rather than
                // writing blanks.
                if (value != null && value.length() > 0) {
                    Integer index = columnIndex.get(title);
                    if (index != null) {
                        row.createCell(index).setCellValue(value);
                    }
                }
            }

            StringBuilder toggleBuilder = new StringBuilder();
            // features is the same list object, so remove(0) also drops the first card from
            // baseCards; only the toggles of the cards after it are gathered.
            List<BaseCard> features = baseCards;
            features.remove(0);
            for (BaseCard nextBaseCard : features) {
                for (BaseToggle toggle : nextBaseCard.toggles) {
                    String toggleText = file.getToggleText(toggle);
                    if (toggleText.length() > 0) {
                        // The separator goes only between entries, so toggles A and B give "A ,
                        // B". Rent trades use requestTitle instead of title.
                        String split = toggleBuilder.length() == 0 ? "" : " , ";
                        toggleBuilder.append(split);
                        String title = file.isRentTrade() ? toggle.requestTitle : toggle.title;
                        toggleBuilder.append(title);
                    }
                }
            }
            Integer featuresIndex = columnIndex.get(getString(R.string.features));
            // The features cell is written only when at least one toggle had text, while the
            // details cell below is written whenever its column exists.
            if (featuresIndex != null && toggleBuilder.length() > 0) {
                row.createCell(featuresIndex).setCellValue(toggleBuilder.toString());
            }
            Integer detailsIndex = columnIndex.get(getString(R.string.file_details));
            if (detailsIndex != null) {
                row.createCell(detailsIndex).setCellValue(file.getDescription());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the header row and returns a map from each input label to its column. Columns 0 to 2
     * are fixed and are not in the map. The inputs of cards with this trade type and a non-empty
     * title are interleaved by position, and a repeated label keeps its first column.
     */
    public final HashMap<String, Integer> buildColumnIndex(int tradeType, Row row) {
        QueryBuilder<BaseCard> queryBuilder = BaseEntity.query(BaseCard.class);
        queryBuilder.equal(BaseCard_.tradeType, tradeType);
        queryBuilder.notEqual(BaseCard_.title, "", QueryBuilder.StringOrder.CASE_INSENSITIVE);
        List<BaseCard> baseCards = queryBuilder.build().find();
        HashMap<String, Boolean> titles = new HashMap<>();
        int column = 0;
        row.createCell(column++).setCellValue(getString(R.string.file_code));
        row.createCell(column++).setCellValue(getString(R.string._date));
        row.createCell(column++).setCellValue(getString(R.string.trade_type));
        HashMap<String, Integer> columnIndex = new HashMap<>();
        int maxInputCount = 0;
        for (BaseCard baseCard : baseCards) {
            if (maxInputCount < baseCard.inputs.size()) {
                maxInputCount = baseCard.inputs.size();
            }
        }
        // Take cards with inputs [price, area] and [price, rooms, floor]. At i = 0, price gets
        // column 3 and the second price is a duplicate; at i = 1, area gets 4 and rooms 5; at i =
        // 2, floor gets 6. Features then lands in 7 and details in 8.
        for (int i = 0; i < maxInputCount; i++) {
            for (BaseCard baseCard : baseCards) {
                if (baseCard.inputs.size() > i) {
                    BaseInput baseInput = baseCard.inputs.get(i);
                    if (baseInput.key.equals("mobile_2") ||
                            baseInput.key.equals("phone_2")) {
                        continue;
                    }
                    String title = baseInput.getLabel(baseCard.tradeType);
                    // titles keeps a label that several cards share from taking more than one
                    // column.
                    if (titles.get(title) == null) {
                        row.createCell(column).setCellValue(title);
                        titles.put(title, true);
                        columnIndex.put(title, column);
                        column++;
                    }
                }
            }
        }
        // Features and details always take the last two columns, after every input label.
        row.createCell(column).setCellValue(getString(R.string.features));
        columnIndex.put(getString(R.string.features), column);
        row.createCell(++column).setCellValue(getString(R.string.file_details));
        columnIndex.put(getString(R.string.file_details), column);
        return columnIndex;
    }

    public final void startExport(int type) {
        // Type 0 exports files and any other value exports contacts. Without storage permission
        // the type goes to PermissionCallback and nothing starts yet. From Android 10 the file
        // goes out through MediaStore, which needs no storage permission (and from Android 13 it
        // is never granted).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || UiUtils.hasPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (type == 0) {
                startFilesExport();
            } else {
                startContactsExport();
            }
        } else {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    new wc.PermissionCallback(this, type, 3));
        }
    }

    /**
     * Hiding both export buttons keeps a second export from being started in this dialog. The
     * shared flag is set before the thread starts, so onBackPressed can already cancel it.
     */
    public final void startContactsExport() {
        exportFilesButton.setVisibility(View.GONE);
        exportContactsButton.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        ExportState.inProgress = true;
        new Thread(new ContactsExportTask(this, 1)).start();
    }

    public final void startFilesExport() {
        exportFilesButton.setVisibility(View.GONE);
        exportContactsButton.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        ExportState.inProgress = true;
        new Thread(new FilesExportTask(this, 3)).start();
    }

    /**
     * Static but touches views, so it has to run on the UI thread. The done layout is shown and
     * the busy state ended before copying, so a failed copy is only printed and the dialog still
     * shows done.
     */
    public static void saveExportedFile(ExcelDialog dialog) {
        dialog.progressLayout.setVisibility(View.GONE);
        dialog.doneLayout.setVisibility(View.VISIBLE);
        ExportState.inProgress = false;
        UiUtils.endBusyState(dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                File file = new File(dialog.filePath);
                ContentResolver resolver = dialog.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, dialog.fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.ms-excel");
                // From Android 10 a new MediaStore entry is created in a subfolder of Documents,
                // and the workbook at filePath is copied into it.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/Acme/");
                Uri fileUri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
                try (FileInputStream in = new FileInputStream(file);
                     OutputStream out = resolver.openOutputStream(fileUri)) {
                    FileCopier.copy(in, out);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                File file = new File(dialog.filePath);
                // Older versions copy the file, under its own file name, into the export
                // directory; this write relies on the storage permission checked in startExport.
                String path = FileCopier.getExportDirectory() +
                        FileCopier.getFileName(dialog.filePath);
                File fileC = new File(path);
                try (FileInputStream in = new FileInputStream(file);
                     FileOutputStream out = new FileOutputStream(fileC)) {
                    FileCopier.copy(in, out);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Only a running export is cancelled. The worker sees cancelRequested after its current
        // row, while the flag and busy state are cleared here right away.
        if (ExportState.inProgress) {
            cancelRequested = true;
            ExportState.inProgress = false;
            UiUtils.endBusyState(this);
            Log.d("canceled", "canceled");
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_excel);
        setupWindow();
        // These views must be bound before startExport and saveExportedFile use them.
        exportFilesButton = findViewById(R.id.export_files);
        exportContactsButton = findViewById(R.id.export_contacts);
        progressLayout = findViewById(R.id.progress_lt);
        doneLayout = findViewById(R.id.done_lt);
        progressBar = findViewById(R.id.progress);
        exportContactsButton.setOnClickListener(new FilterButtonClickListener(this, 3));
        exportFilesButton.setOnClickListener(new DoneClickListener(this, 3));
        // Users without phone-book access never see the contacts export button.
        if (!User.getCurrentUser().canViewPhoneBook()) {
            exportContactsButton.setVisibility(View.GONE);
        }
        findViewById(R.id.done_btn).setOnClickListener(new SortClickListener(this, 2));
    }
}
