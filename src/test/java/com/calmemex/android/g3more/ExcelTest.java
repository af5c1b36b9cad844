/*
 * Asks ExcelDialog for the server's two spreadsheets and checks each reply is opened as a view
 * intent on the server's file address. The customer sheet is downloaded from that address and must
 * contain the customer added first. The files sheet is only checked by its address.
 */
package com.calmemex.android.g3more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calmemex.android.Activities.ExcelDialog;
import com.calmemex.android.R;
import com.calmemex.android.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import g3.Store;

/** The server's spreadsheets of files and of customers: asked for, then opened from the file address. */
@RunWith(RobolectricTestRunner.class)
public class ExcelTest extends ScreenTest {

    @Test
    public void spreadsheetsAreFetchedAndOpened() throws Exception {
        // The customer is added first so the downloaded sheet has a known name to look for.
        api.call("addCustomer", null, Store.obj(), "customer", Store.obj("name_family", "Sara", "mobile", "09120001111", "type", 18));
        ExcelDialog dialog = Robolectric.buildActivity(ExcelDialog.class).setup().get();

        dialog.findViewById(R.id.excelPhone).performClick();
        // peek leaves the intent in place, so the poll does not consume the one read next.
        waitFor(() -> shadowOf(dialog).peekNextStartedActivity() != null);
        Intent opened = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        String url = opened.getData().toString();
        assertTrue(url, url.startsWith(Constants.FILE_BASE_URL));
        // The address is opened over the network, so the sheet must really be served by the test
        // server at that URL.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Sara"));
        }

        dialog.findViewById(R.id.excelFiles).performClick();
        waitFor(() -> shadowOf(dialog).peekNextStartedActivity() != null);
        // Only the address is checked here; it names the files sheet.
        assertTrue(shadowOf(dialog).getNextStartedActivity().getData().toString().contains("files-"));
    }
}
