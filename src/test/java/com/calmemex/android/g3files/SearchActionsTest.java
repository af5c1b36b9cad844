/*
 * Tests Search's file list and its actions on chosen rows against G3FilesRule's signed-in server.
 * setUp stores three apartment files and one villa file, all with trade_id 1. open answers
 * Search's Filter launch with deal 1 and property type 50, after which the list shows three of the
 * four files. Rows are chosen with choose, read back from Search's items field with chosen, and
 * acted on through action, which opens the menu and taps an item. pinned and deleted read the
 * server's stored rows by id. The last test checks that a Search built with no extras opens Filter
 * from its edit button.
 */
package com.calmemex.android.g3files;

import static com.calmemex.android.g3files.G3FilesRule.addFile;
import static com.calmemex.android.g3files.G3FilesRule.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.Activities.Filter;
import com.calmemex.android.Activities.Search;
import com.calmemex.android.Activities.SendToContact;
import com.calmemex.android.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.calmemex.android.Items.FileItem;

import java.util.ArrayList;
import java.util.List;

import g3.Store;

/** g3's file search: the Filter screen's deal and property type list the server's files; pin, delete and send act on the chosen rows. */
@RunWith(RobolectricTestRunner.class)
public class SearchActionsTest {

    @Rule
    public final G3FilesRule backend = new G3FilesRule();
    /**
     * Ids of the three apartment files; the test derives the unchosen one from their sum.
     */
    private long first, second, third;

    @Before
    public void setUp() throws Exception {
        first = addFile(backend.api, "File_Apartment_Add", "trade_id", 1, "name_family", "A", "price", 100);
        second = addFile(backend.api, "File_Apartment_Add", "trade_id", 1, "name_family", "B", "price", 900);
        third = addFile(backend.api, "File_Apartment_Add", "trade_id", 1, "name_family", "C", "price", 500);
        addFile(backend.api, "File_Villa_Add", "trade_id", 1, "name_family", "D");
    }

    @Test
    public void filterChoiceListsTheServersFilesAndChosenRowsArePinnedSentAndDeleted() {
        Search search = open("[]");
        RecyclerView list = search.findViewById(R.id.list);
        until(() -> list.getAdapter().getItemCount() == 3);

        // Which files rows 1 and 2 hold depends on the list's order, so their ids are read back
        // from Search rather than assumed.
        choose(list, 1, 2);
        List<Long> chosen = chosen(search);
        assertEquals(2, chosen.size());
        action(search, "سنجاق");
        until(() -> pinned(chosen.get(0)) && pinned(chosen.get(1)));
        // Subtracting the two chosen ids from the sum of all three leaves the third; with ids 1,
        // 2, 3 and chosen 2 and 3, other is 6 - 2 - 3 = 1.
        long other = first + second + third - chosen.get(0) - chosen.get(1);
        assertFalse(pinned(other));

        // a colleague near the account's place gets the chosen file
        backend.api.store().handle("sendCode", null, Store.obj("Mobile", "09127770000"));
        // The colleague account is created through the store's sendCode and login handlers,
        // logging in with the code the store kept for that mobile.
        backend.api.store().handle("login", null, Store.obj("Mobile", "09127770000", "Code_Ok", backend.api.store().codes().get("09127770000")));
        Store.Account colleague = backend.api.store().account("09127770000");
        colleague.profile.addProperty("map_x", 0.01);
        colleague.profile.addProperty("map_y", 0.01);
        until(() -> list.getAdapter().getItemCount() == 3);
        action(search, "ارسال فایل ها");
        Intent send = shadowOf(search).getNextStartedActivity();
        assertEquals(SendToContact.class.getName(), send.getComponent().getClassName());
        SendToContact contacts = Robolectric.buildActivity(SendToContact.class, send).setup().get();
        ListView colleagues = contacts.findViewById(R.id.list);
        until(() -> colleagues.getAdapter() != null && colleagues.getAdapter().getCount() > 0);
        // Every listed colleague is checked, so the send goes to each account in the list,
        // including the new one.
        for (int i = 0; i < colleagues.getAdapter().getCount(); i++) colleagues.setItemChecked(i, true);
        contacts.findViewById(R.id.send).performClick();
        // SendToContact's result code and intent are handed back to Search by hand, because
        // activities built separately in Robolectric do not pass results to each other.
        shadowOf(search).receiveResult(send, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        // Two file rows on the colleague's account show that both chosen files were sent.
        until(() -> colleague.rows("file").size() == 2);

        action(search, "حذف");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button is found by its text anywhere in the latest dialog's window.
        View yes = G3FilesRule.withText(confirm.getWindow().getDecorView(), "بــله");
        yes.performClick();
        // to the server's recycle bin
        until(() -> deleted(chosen.get(0)) && deleted(chosen.get(1)));
        assertFalse(deleted(other));
        // the list is loaded again without them
        until(() -> list.getAdapter().getItemCount() == 1);
    }

    @SuppressWarnings("unchecked")
    private static List<Long> chosen(Search search) {
        List<Long> ids = new ArrayList<>();
        try {
            java.lang.reflect.Field items = Search.class.getDeclaredField("items");
            items.setAccessible(true);
            for (FileItem item : (List<FileItem>) items.get(search))
                if (item.getFile().isSelected()) ids.add(item.getFile().getId());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return ids;
    }

    private boolean deleted(long id) {
        // deleted and pinned look the file up by id among the signed-in account's rows and compare
        // that field's string with "true".
        return "true".equals(Store.str(G3FilesRule.stored(backend.api, id), "deleted"));
    }

    private boolean pinned(long id) {
        return "true".equals(Store.str(G3FilesRule.stored(backend.api, id), "pin"));
    }

    @Test
    public void searchOpenedWithoutFiltersWaitsForThemFromItsEditButton() {
        // Built without start-filters, Search opens nothing by itself, so the next started
        // activity is the one the edit button launched.
        Search search = Robolectric.buildActivity(Search.class).setup().get();
        search.findViewById(R.id.edit_filters).performClick();
        assertEquals(Filter.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /** Search as the code search's advanced button opens it: the Filter screen first, then its answer. */
    private Search open(String filters) {
        Intent intent = new Intent(G3FilesRule.app(), Search.class).putExtra("start-filters", true);
        Search search = Robolectric.buildActivity(Search.class, intent).setup().get();
        Intent filter = shadowOf(search).getNextStartedActivity();
        assertEquals(Filter.class.getName(), filter.getComponent().getClassName());
        // Filter's answer is delivered directly: result code 1 with deal 1, property type 50, and
        // the filter-array JSON, which is [] from the one caller.
        shadowOf(search).receiveResult(filter, 1, new Intent().putExtra("deal-type", 1).putExtra("property-type", 50)
                .putExtra("filter-array", filters));
        return search;
    }

    /** Long-presses the first row (selection mode) and taps the others. */
    private static void choose(RecyclerView list, int... rows) {
        G3FilesRule.layout(list);
        // The long press on the first row turns selection mode on; the list is laid out again
        // before the taps so their rows are bound.
        list.getChildAt(rows[0]).performLongClick();
        G3FilesRule.layout(list);
        for (int i = 1; i < rows.length; i++) list.getChildAt(rows[i]).performClick();
    }

    /** The action bar's menu, then its item with this title. */
    private static void action(Search search, String title) {
        search.findViewById(R.id.menu).performClick();
        // The menu opens as a popup window; the item's text view is found by its title, and its
        // parent is what gets clicked.
        View item = G3FilesRule.withText(shadowOf(search.getApplication()).getLatestPopupWindow().getContentView(), title);
        ((View) item.getParent()).performClick();
    }
}
