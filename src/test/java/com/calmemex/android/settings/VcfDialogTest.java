/*
 * Exports the stored contacts through the vcf dialog and checks the file it writes. Two contacts
 * are stored and the export button is clicked. The test then polls the main looper until the
 * dialog shows its done layout, reads the file at the dialog's path and checks its cards and
 * lines. Finally the done button closes the dialog.
 */
package com.calmemex.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.calmemex.android.R;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.Settings;
import com.calmemex.android.dialog.activity.VcfDialog;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import be.AppState;
import md.BaseEntity;

@RunWith(RobolectricTestRunner.class)
public class VcfDialogTest {

    @Before
    public void setUp() {
        // objectbox-linux serves only an x86_64 native library (GUIDE.md, "ObjectBox and Arm").
        String arch = System.getProperty("os.arch");
        Assume.assumeTrue(arch.equals("amd64") || arch.equals("x86_64"));
        assertNotNull("App opens the BoxStore", AppState.boxStore);
        BaseEntity.deleteAll();
        // what the first start stores: the settings with their theme
        Settings.insertDefaults(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (AppState.boxStore != null)
            AppState.boxStore.close();
    }

    @Test
    public void writesTheStoredContactsToAVcfFile() throws Exception {
        Contact sara = new Contact();
        sara.fullName = "Sara";
        sara.mobile = "09121112233";
        sara.phone = "0211234567";
        sara.put();
        Contact ali = new Contact();
        ali.fullName = "Ali";
        ali.mobile = "09350001122";
        ali.put();

        VcfDialog dialog = Robolectric.buildActivity(VcfDialog.class).setup().get();
        dialog.findViewById(R.id.export).performClick();
        // The button is already hidden right after the click; the export only signals completion
        // later, through the done layout.
        assertEquals(View.GONE, dialog.exportButton.getVisibility());
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 seconds, idling the main looper every 20 ms so that work posted back
        // to it runs; the assertion after the loop fails if the done layout never appeared.
        while (dialog.doneLayout.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, dialog.doneLayout.getVisibility());
        assertTrue(dialog.vcfFilePath.endsWith(".vcf"));
        String vcf = new String(Files.readAllBytes(Paths.get(dialog.vcfFilePath)), StandardCharsets.UTF_8);
        // Counts the cards: with limit -1 trailing empty parts are kept, so the text always splits
        // into one more part than it has markers; for example, two cards give 3 parts and 3 - 1 =
        // 2.
        assertEquals(2, vcf.split("BEGIN:VCARD", -1).length - 1);
        assertTrue(vcf.contains("FN:Sara\r\n"));
        // Vcard lines end with CR LF; Sara's mobile goes under TYPE=CELL and her phone under
        // TYPE=HOME, while Ali has only a mobile.
        assertTrue(vcf.contains("TEL;TYPE=CELL:09121112233\r\n"));
        assertTrue(vcf.contains("TEL;TYPE=HOME:0211234567\r\n"));
        assertTrue(vcf.contains("FN:Ali\r\n"));

        dialog.findViewById(R.id.done_btn).performClick();
        assertTrue(dialog.isFinishing());
    }
}
