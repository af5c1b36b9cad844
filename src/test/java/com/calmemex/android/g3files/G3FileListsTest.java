/*
 * Checks three server-backed screens: CodeSearch, RentDue and MatchFileList. Each is seeded
 * through addFile on the G3FilesRule backend and read back with until, because results arrive
 * asynchronously. CodeSearch must open FilePreview for a known code and show a toast for an
 * unknown one. RentDue must list only the file with the earlier Date_Exp. MatchFileList must show
 * as many rows as the backend's own match query returns, including the wanted file.
 */
package com.calmemex.android.g3files;

import static com.calmemex.android.g3files.G3FilesRule.addFile;
import static com.calmemex.android.g3files.G3FilesRule.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.Activities.CodeSearch;
import com.calmemex.android.Activities.FilePreview;
import com.calmemex.android.Activities.MatchFileList;
import com.calmemex.android.Activities.RentDue;
import com.calmemex.android.R;
import com.calmemex.android.Items.FileItem;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import g3.Store;

/** g3's code search, match list and rent-due list against the g3 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class G3FileListsTest {

    @Rule
    public final G3FilesRule backend = new G3FilesRule();

    @Test
    public void codeSearchOpensTheFileOfItsCodeAndSaysSoForAnUnknownCode() {
        // A villa file in trade 2; its stored code_file is typed into the search field.
        long id = addFile(backend.api, "File_Villa_Add", "trade_id", 2, "name_family", "Sara", "mobile", "09120000001");
        CodeSearch search = Robolectric.buildActivity(CodeSearch.class).setup().get();
        ((EditText) search.findViewById(R.id.code)).setText(Store.str(G3FilesRule.stored(backend.api, id), "code_file"));
        search.findViewById(R.id.codeSearchBtn).performClick();
        // A one-element array lets the lambda keep the intent it found.
        Intent[] opened = new Intent[1];
        until(() -> (opened[0] = shadowOf(search).getNextStartedActivity()) != null);
        assertEquals(FilePreview.class.getName(), opened[0].getComponent().getClassName());
        // FilePreview receives the file as a one-element id-list, with property type 51 for the
        // villa form and deal 2.
        assertArrayEquals(new long[]{id}, opened[0].getLongArrayExtra("id-list"));
        assertEquals(51, opened[0].getIntExtra("property-type", 0));
        assertEquals(2, opened[0].getIntExtra("deal-type", 0));

        // Toasts are reset so the wait below sees only the toast for the unknown code.
        ShadowToast.reset();
        ((EditText) search.findViewById(R.id.code)).setText("987654");
        search.findViewById(R.id.codeSearchBtn).performClick();
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("فایلی با این کد در سیستم ثبت نشده است!", ShadowToast.getTextOfLatestToast());
        // No screen is opened for the unknown code.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void rentDueListsTheServersDueFiles() {
        // Two trade 2 apartment files, one with a long-past Date_Exp and one far in the future.
        long due = addFile(backend.api, "File_Apartment_Add", "trade_id", 2, "name_family", "Due", "Date_Exp", "2000-01-01");
        addFile(backend.api, "File_Apartment_Add", "trade_id", 2, "name_family", "Later", "Date_Exp", "2999-01-01");
        RentDue rentDue = Robolectric.buildActivity(RentDue.class).setup().get();
        RecyclerView list = rentDue.findViewById(R.id.list);
        // Waits for any row to appear, then requires exactly one.
        until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // Measuring and laying out at a fixed size creates the row views that withText searches.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The row text is the file id, a dash, then the deal and property names.
        assertNotNull(G3FilesRule.withText(list, due + " - " + "رهن و اجاره" + " " + "آپارتمان"));
    }

    @Test
    public void matchListShowsTheServersMatchesOfAFile() throws Exception {
        // The trade 1 file is the one to match, and the trade 5 apartment file must be among its
        // matches; a trade 5 villa file is stored too.
        long sale = addFile(backend.api, "File_Apartment_Add", "trade_id", 1, "name_family", "Seller");
        long wanted = addFile(backend.api, "File_Apartment_Add", "trade_id", 5, "name_family", "Buyer");
        addFile(backend.api, "File_Villa_Add", "trade_id", 5, "name_family", "Other type");
        // As the file list's menu opens it: the item with its file's own JSON.
        FileItem item = new Gson().fromJson("{\"file\":" + G3FilesRule.stored(backend.api, sale) + "}", FileItem.class);
        item.getFile().setFile(new JSONObject(G3FilesRule.stored(backend.api, sale).toString()));
        Intent intent = new Intent(G3FilesRule.app(), MatchFileList.class)
                .putExtra("item-data", new Gson().toJson(item)).putExtra("property-type", 50).putExtra("property-name", "آپارتمان");
        MatchFileList match = Robolectric.buildActivity(MatchFileList.class, intent).setup().get();
        RecyclerView list = match.findViewById(R.id.list);
        until(() -> list.getAdapter().getItemCount() > 0);
        // The backend's own match query for the same file gives the expected row count.
        JsonArray server = backend.api.call("getZoonkanFiles", "File_Apartment_Match_List", Store.obj("property_id", 50),
                "file", G3FilesRule.stored(backend.api, sale)).result.getAsJsonArray();
        assertEquals(server.size(), list.getAdapter().getItemCount());
        List<Long> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) shown.add(((FileItem) itemAt(match, i)).getFile().getId());
        assertTrue(shown.contains(wanted));
    }

    /**
     * Reads the screen's private files list by reflection; a missing field becomes an
     * AssertionError carrying the cause.
     */
    private static Object itemAt(MatchFileList match, int position) {
        try {
            java.lang.reflect.Field files = MatchFileList.class.getDeclaredField("files");
            files.setAccessible(true);
            return ((java.util.List<?>) files.get(match)).get(position);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
