package com.calmemex.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calmemex.android.R;
import com.calmemex.android.database.BaseCard;
import com.calmemex.android.database.BaseInput;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.File;
import com.calmemex.android.database.User;
import com.calmemex.android.dialog.activity.ExcelDialog;
import com.calmemex.android.enums.ContactType;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.ClassRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;

import standin.TestBackend;

/** g2 ExcelDialog: the stored files and contacts written to an .xls spreadsheet. */
@RunWith(RobolectricTestRunner.class)
public class ExcelDialogTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    @Before
    public void logIn() {
        // with the settings, whose theme the buttons read
        TestBackend.logIn(true);
    }

    private static HSSFWorkbook export(int button) throws Exception {
        ExcelDialog dialog = Robolectric.buildActivity(ExcelDialog.class).setup().get();
        dialog.findViewById(button).performClick();
        assertEquals(View.GONE, dialog.exportFilesButton.getVisibility());
        TestBackend.await(() -> dialog.doneLayout.getVisibility() == View.VISIBLE);
        assertTrue(dialog.filePath.endsWith(".xls"));
        try (FileInputStream in = new FileInputStream(dialog.filePath)) {
            HSSFWorkbook workbook = new HSSFWorkbook(in);
            dialog.findViewById(R.id.done_btn).performClick();
            assertTrue(dialog.isFinishing());
            return workbook;
        }
    }

    @Test
    public void writesTheOwnFilesOfEachPropertyTypeToASheet() throws Exception {
        User root = User.getCurrentUser().getRootUser();
        BaseToggle apartment = new BaseToggle(0, 1, "property", "property", null);
        apartment.put();
        new BaseToggle(0, 1, "trade", "trade", null).put();
        BaseInput owner = new BaseInput(0, "name_family", "customer", "Owner", null, 0, 0, 0, false, false, true, false, null, null);
        owner.put();
        BaseCard card = new BaseCard();
        card.title = "Owner";
        card.tradeType = 1;
        card.propertyType = 1;
        card.inputs.add(owner);
        card.put();
        Contact sara = new Contact();
        sara.fullName = "Sara";
        sara.put();
        File file = new File();
        file.tradeType = 1;
        file.propertyType = 1;
        file.autoCode = 7;
        file.date = System.currentTimeMillis();
        file.user.setTarget(root);
        file.customer.setTarget(sara);
        file.put();

        HSSFWorkbook workbook = export(R.id.export_files);
        assertEquals(1, workbook.getNumberOfSheets());
        Sheet sheet = workbook.getSheetAt(0);
        assertEquals("property", sheet.getSheetName());
        assertTrue(sheet.isRightToLeft());
        Row header = sheet.getRow(0);
        assertEquals("Owner", header.getCell(3).getStringCellValue());
        Row row = sheet.getRow(1);
        assertEquals(7, (int) row.getCell(0).getNumericCellValue());
        assertEquals("Sara", row.getCell(3).getStringCellValue());
        assertEquals(null, sheet.getRow(2));
    }

    @Test
    public void writesTheContactsOfEachTypeToTheirSheet() throws Exception {
        User root = User.getCurrentUser().getRootUser();
        Contact sara = new Contact();
        sara.fullName = "Sara";
        sara.mobile = "09121112233";
        sara.addType(ContactType.TENANT.getValue());
        sara.user.setTarget(root);
        sara.put();

        HSSFWorkbook workbook = export(R.id.export_contacts);
        assertEquals(6, workbook.getNumberOfSheets());
        assertEquals(null, workbook.getSheet("Owners").getRow(1));
        Row row = workbook.getSheet("Tenants").getRow(1);
        assertEquals("Sara", row.getCell(0).getStringCellValue());
        assertEquals("09121112233", row.getCell(1).getStringCellValue());
    }
}
