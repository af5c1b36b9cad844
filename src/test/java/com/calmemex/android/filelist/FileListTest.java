/*
 * Drives the FileList screen and the dialog-style FileSearch activity under Robolectric, against
 * the TestBackend class rule. Before each test, logIn logs in and stores trade and property
 * toggles with key 1. It then stores a Calmemex with both types set to 1, owned by the current
 * user. file() stores Files for the same user, with the code doubling as autoCode, date and
 * serverId, so a higher code sorts as newer. Each test opens a screen, waits with
 * TestBackend.await for its files or state to settle, then clicks views and checks the list order,
 * the started intents or the stored records.
 */
package com.calmemex.android.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.file.FileList;
import com.calmemex.android.activity.file.FilePreview;
import com.calmemex.android.activity.file.FileSearch;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.database.File;
import com.calmemex.android.database.User;
import com.calmemex.android.view.control.ZInputView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.TestBackend;

/** g2's list of a calmemex's files (FileList), logged in. */
@RunWith(RobolectricTestRunner.class)
public class FileListTest {

    /**
     * A class rule, so TestBackend.process() is applied once around all the tests of this class
     * rather than around each one.
     */
    @ClassRule
    public static final TestRule server = TestBackend.process();

    /**
     * Stored by logIn before each test; the tests pass its id to FileList as the "id" extra.
     */
    private Calmemex calmemex;

    @Before
    public void logIn() {
        TestBackend.logIn(true);
        // Key 1 is the value the Calmemex and the files below use for tradeType and propertyType.
        new BaseToggle(0, 1, "trade", "sale", null).put();
        new BaseToggle(0, 1, "property", "apartment", null).put();
        calmemex = new Calmemex();
        calmemex.name = "sale apartments";
        calmemex.tradeType = 1;
        calmemex.propertyType = 1;
        // Owned by the user logIn just logged in, the same user file() gives each file.
        calmemex.user.setTarget(User.getCurrentUser());
        calmemex.put();
    }

    /**
     * Stores one property-type-1 file for the current user. For example, file(1, 770, 77, "street
     * 77") sets autoCode and date to 77 and serverId to "f77", so it is found by
     * findByServerId("f77") and sorts after code 76 when newest comes first.
     */
    private static File file(int trade, long price, long code, String address) {
        File file = new File();
        file.tradeType = trade;
        file.propertyType = 1;
        file.firstPrice = price;
        file.autoCode = code;
        file.date = code;
        file.address = address;
        file.serverId = "f" + code;
        file.user.setTarget(User.getCurrentUser());
        file.put();
        return file;
    }

    /**
     * Collects the autoCode of each file the screen holds, in list order, so orders can be
     * compared as plain lists.
     */
    private static List<Long> codes(FileList screen) {
        List<Long> codes = new ArrayList<>();
        for (File file : screen.files)
            codes.add(file.autoCode);
        return codes;
    }

    @Test
    public void aListOpenedForACalmemexNoLongerStoredCloses() {
        // 4242 is chosen to match no stored Calmemex, and the screen is expected to be finishing
        // once setup returns.
        assertTrue(Robolectric.buildActivity(FileList.class, new Intent().putExtra("id", 4242L)).setup().get().isFinishing());
    }

    @Test
    public void listPagesSortsSearchesAndOpensItsFilters() {
        // 120 trade-1 files with codes 1 to 120 and prices 10 to 1200: one page of 100 leaves 20
        // for the next load, and price order is the reverse of date order.
        for (int i = 1; i <= 120; i++)
            file(1, i * 10L, i, "street " + i);
        // Trade 2, so it must stay out of a trade-1 Calmemex's list even though code 500 would
        // sort first by date.
        file(2, 5, 500, "street 500");
        FileList screen = Robolectric.buildActivity(FileList.class,
                new Intent().putExtra("id", calmemex.id)).setup().get();

        // the calmemex's trade and property, newest first, a page of 100; the rest when the end is in view
        TestBackend.await(() -> screen.files.size() == 100);
        // Newest first: code 120 has the largest date.
        assertEquals(120L, (long) codes(screen).get(0));
        RecyclerView rows = screen.findViewById(R.id.list);
        // Robolectric lays nothing out by itself, so the list is measured and laid out by hand at
        // 1000 by 2000 before any rows exist.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        // Scroll to row 99, the last of the first page, then lay out again so the scroll takes
        // effect and the end of the list comes into view.
        rows.scrollToPosition(99);
        rows.layout(0, 0, 1000, 2000);
        TestBackend.await(() -> screen.files.size() == 120);
        // All 120 trade-1 files are loaded, and the trade-2 file with code 500 is not among them.
        assertTrue(!codes(screen).contains(500L));

        // sorted by the first price, lowest first
        screen.findViewById(R.id.sort).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // Menu items are found by tag, here the sort key followed by its direction.
        menu.getWindow().getDecorView().findViewWithTag("price.price_1 asc").performClick();
        // The lowest first price is code 1 (price 10); the empty check keeps get(0) from failing
        // while the list reloads.
        TestBackend.await(() -> !screen.files.isEmpty() && codes(screen).get(0) == 1L);

        // the typed text finds the file whose address holds it
        screen.findViewById(R.id.search).performClick();
        // Lets a second of main-looper time pass so the search bar's opening has run before its
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_lt).getVisibility());
        AppCompatEditText text = screen.findViewById(R.id.search_text);
        text.setText("street 77");
        // Sends the keyboard's search action to the text field, which submits the typed query.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Among the addresses "street 1" to "street 120", only one contains "street 77", so the
        // list is expected to hold exactly code 77.
        TestBackend.await(() -> codes(screen).equals(List.of(77L)));

        // a press on the found row opens its preview
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(FilePreview.class.getName(), preview.getComponent().getClassName());
        // The preview gets its ids as a long array; the first entry is the local id of the file
        // stored as "f77".
        assertEquals(File.findByServerId("f77").id, preview.getLongArrayExtra("id-list")[0]);

        // the filter button opens the file search on its filter page with the list's filters
        screen.findViewById(R.id.filter).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(FileSearch.class.getName(), search.getComponent().getClassName());
        // start-filters asks FileSearch to open on its filter page, and the filter-array JSON it
        // receives is expected to contain a user_ref key.
        assertTrue(search.getBooleanExtra("start-filters", false));
        assertTrue(search.getStringExtra("filter-array").contains("user_ref"));
    }

    @Test
    public void chosenFilesGoToTheRecycleBinThroughTheServerAndShowThere() {
        // Two files; code 2 is the newer, so it is row 0.
        file(1, 10, 1, "street 1");
        file(1, 20, 2, "street 2");
        FileList screen = Robolectric.buildActivity(FileList.class,
                new Intent().putExtra("id", calmemex.id)).setup().get();
        TestBackend.await(() -> screen.files.size() == 2);
        RecyclerView rows = screen.findViewById(R.id.list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);

        // a long press chooses the newest file; the menu's delete asks, then sends status.delete
        rows.getChildAt(0).performLongClick();
        screen.findViewById(R.id.menu).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("delete").performClick();
        // The confirmation dialog is now the latest one; only after its confirm button is pressed
        // is the delete sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // Once the server has answered, the deleted file leaves the normal list, and its stored
        // copy is flagged recycleBin.
        TestBackend.await(() -> codes(screen).equals(List.of(1L)));
        assertTrue(File.findByServerId("f2").recycleBin);
        // The recycle-bin badge counts the one file just moved there.
        TestBackend.await(() -> "1".equals(((android.widget.TextView) screen.findViewById(R.id.badge_recycle_bin)).getText().toString()));

        // the recycle bin lists it
        screen.findViewById(R.id.recycleBin).performClick();
        // In recycle-bin mode, the list shows only the deleted file.
        TestBackend.await(() -> codes(screen).equals(List.of(2L)));

        // pin leaves the recycle bin, and the menu is the list's own again
        screen.findViewById(R.id.pin).performClick();
        screen.findViewById(R.id.menu).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("pin"));
    }

    @Test
    public void codeSearchOpensTheStoredFileWithTheTypedCode() throws InterruptedException {
        // Code 41 is the auto-code target; code 42 gets a manual code for the last case.
        file(1, 10, 41, "street 41");
        File manual = file(1, 10, 42, "street 42");
        // The manual code is set after the first put and stored again, so the lookup has to read
        // the updated record.
        manual.manualCode = "A-7";
        manual.put();
        com.calmemex.android.dialog.activity.FileSearch dialog =
                Robolectric.buildActivity(com.calmemex.android.dialog.activity.FileSearch.class).setup().get();

        // an auto code that no file has: a message, nothing opens
        ((ZInputView) dialog.findViewById(R.id.code)).setText("999");
        dialog.findViewById(R.id.code_search_btn).performClick();
        // Nothing is expected to happen here, so there is no condition to await. Ten rounds of a
        // 50 ms sleep and a looper idle give the lookup time to run and fail.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(dialog).getNextStartedActivity());
        assertTrue(!dialog.isFinishing());

        // the auto code 41
        ((ZInputView) dialog.findViewById(R.id.code)).setText("41");
        dialog.findViewById(R.id.code_search_btn).performClick();
        // The dialog finishes once it has started the preview of the match.
        TestBackend.await(dialog::isFinishing);
        Intent open = shadowOf(dialog).getNextStartedActivity();
        assertEquals(FilePreview.class.getName(), open.getComponent().getClassName());
        assertEquals(File.findByServerId("f41").id, open.getLongArrayExtra("id-list")[0]);

        // the manual code, in any case
        com.calmemex.android.dialog.activity.FileSearch again =
                Robolectric.buildActivity(com.calmemex.android.dialog.activity.FileSearch.class).setup().get();
        // Switches the code field to manual codes. The lower-case "a-7" is expected to find "A-7",
        // so the match must ignore case.
        again.findViewById(R.id.manual_code).performClick();
        ((ZInputView) again.findViewById(R.id.code)).setText("a-7");
        again.findViewById(R.id.code_search_btn).performClick();
        TestBackend.await(again::isFinishing);
        assertEquals(manual.id, shadowOf(again).getNextStartedActivity().getLongArrayExtra("id-list")[0]);
    }
}
