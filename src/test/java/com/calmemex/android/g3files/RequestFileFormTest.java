/*
 * Exercises the request-file screens end to end in Robolectric with G3FilesRule's signed-in
 * server. The main test fills AddRequestFile through fillForm, answers the image picker and saves.
 * It then follows the stored file through CustomerFiles, FilePreview and EditRequestFile, checking
 * the server's rows after each step. A second test destroys a FilePreview while a
 * CustomerFilePageFragment's file request is still out, and checks that the late answer leaves the
 * page's code empty. The guest test marks the session logged out; it checks that a missing name
 * blocks saving and that a named form lands in FileDatabase's unsent rows instead of on the
 * server.
 */
package com.calmemex.android.g3files;

import static com.calmemex.android.g3files.G3FilesRule.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.Activities.AddRequestFile;
import com.calmemex.android.Activities.CustomerFiles;
import com.calmemex.android.Activities.EditRequestFile;
import com.calmemex.android.Activities.FilePreview;
import com.calmemex.android.Database.FileDatabase;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.Fragments.FilePages.CustomerFilePageFragment;
import com.calmemex.android.R;
import com.calmemex.android.utils.PairStore;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import g3.Store;

/**
 * g3's request-file forms: AddRequestFile adds a request with its fields and picture, the
 * customer's file list shows it, FilePreview opens it and EditRequestFile edits it; a guest's form is
 * refused without the name and otherwise kept offline.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestFileFormTest {

    /**
     * DEAL and TYPE are the form-field ids fillForm picks and storedWithPicture checks as trade_id
     * and property_id; input looks fields up under this same pair.
     */
    private static final int DEAL = 5, TYPE = 50;
    @Rule
    public final G3FilesRule backend = new G3FilesRule();

    @Test
    public void requestFileIsAddedWithFieldsAndPictureListedPreviewedAndEdited() throws Exception {
        AddRequestFile form = Robolectric.buildActivity(AddRequestFile.class).setup().get();
        fillForm(form, "Nima", "09125550000");
        // The permission is granted before the picture button is tapped; pickPicture then takes
        // the next started activity as the picker and answers it with a 40 by 30 JPEG.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.image_btn).performClick();
        Intent picker = G3FilesRule.pickPicture(form, "room.jpg");
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        form.findViewById(R.id.insert).performClick();
        // storedWithPicture polls until the account has a file row and an image row, checks the
        // first of each against these values, and returns the file's id, used below to find the
        // row again.
        long id = G3FilesRule.storedWithPicture(backend.api, "Nima", "09125550000", DEAL, TYPE);

        // listed among the customer's files, and opened in the preview from its row
        Intent customer = new Intent(form, CustomerFiles.class).putExtra("item-data", "{\"mobile\":\"09125550000\",\"name_family\":\"Nima\"}");
        // The customer comes as a JSON extra under item-data, carrying the same mobile and name
        // the form saved.
        CustomerFiles list = Robolectric.buildActivity(CustomerFiles.class, customer).setup().get();
        RecyclerView rows = list.findViewById(R.id.list);
        until(() -> rows.getAdapter().getItemCount() == 1);
        // Laying the list out binds its rows, so getChildAt(0) exists before the click.
        G3FilesRule.layout(rows);
        rows.getChildAt(0).performClick();
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals(FilePreview.class.getName(), preview.getComponent().getClassName());
        FilePreview page = Robolectric.buildActivity(FilePreview.class, preview).setup().get();
        // The owner text is empty until the preview's own request returns, so it is polled until
        // non-empty.
        until(() -> ((TextView) page.findViewById(R.id.owner)).getText().length() > 0);
        assertEquals("Nima", ((TextView) page.findViewById(R.id.owner)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.pager).findViewById(R.id.code)).getText().toString().endsWith(String.valueOf(id)));

        // edited from the preview's edit button
        page.findViewById(R.id.pager).findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(EditRequestFile.class.getName(), edit.getComponent().getClassName());
        EditRequestFile editor = Robolectric.buildActivity(EditRequestFile.class, edit).setup().get();
        // The insert button becoming visible is taken as the sign that the editor has loaded the
        // file, so the description is typed only after that.
        until(() -> editor.findViewById(R.id.insert).getVisibility() == View.VISIBLE);
        ((EditText) editor.findViewById(R.id.desc)).setText("two bedrooms wanted");
        editor.findViewById(R.id.insert).performClick();
        // The stored description lives under the key disc; the name is asserted again to show the
        // edit kept the other fields.
        until(() -> "two bedrooms wanted".equals(Store.str(G3FilesRule.stored(backend.api, id), "disc")));
        assertEquals("Nima", Store.str(G3FilesRule.stored(backend.api, id), "name_family"));

        // a long press chooses the row; the chosen rows' bar has a menu button, and back leaves the choice
        rows.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.action_bar).getVisibility());
        list.findViewById(R.id.menu).performClick();
        list.onBackPressed();
        assertEquals(View.VISIBLE, list.findViewById(R.id.title_bar).getVisibility());
    }

    @Test
    public void aFilePageAnsweredAfterThePreviewClosedIsNotShown() throws Exception {
        // The file is put straight on the server with addFile, so only the preview and its
        // fragment are under test here.
        long id = G3FilesRule.addFile(backend.api, "File_Apartment_Add", "trade_id", DEAL, "name_family", "Sara", "mobile", "09120000001");
        org.robolectric.android.controller.ActivityController<FilePreview> preview = Robolectric.buildActivity(FilePreview.class,
                new Intent().putExtra("id-list", new long[]{id}).putExtra("property-type", TYPE).putExtra("deal-type", DEAL)).setup();
        // a page whose file request is out while the preview closes
        CustomerFilePageFragment late = new CustomerFilePageFragment();
        late.setFileId(id);
        late.setDealType(DEAL);
        late.setPropertyType(TYPE);
        // commitNow attaches the fragment at once, so its view and its file request exist before
        // the preview is torn down.
        preview.get().getSupportFragmentManager().beginTransaction().add(late, "late").commitNow();
        View page = late.getView();
        preview.pause().stop().destroy();
        // fileItem turning non-null is read by reflection as the sign that the late answer
        // arrived; only then is the page's code text checked.
        java.lang.reflect.Field answer = CustomerFilePageFragment.class.getDeclaredField("fileItem");
        answer.setAccessible(true);
        until(() -> {
            try {
                return answer.get(late) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("", ((TextView) page.findViewById(R.id.code)).getText().toString());
    }

    @Test
    public void guestFormIsRefusedWithoutTheNameAndOtherwiseKeptOffline() {
        // With is_login stored as false and the app's cache cleared, the form built next acts as a
        // guest, as the offline row and empty server rows below show.
        PairStore.put(com.calmemex.android.Items.PairItem.getInstance().setKey("is_login").setValue("false"), G3FilesRule.app());
        com.calmemex.android.utils.AppUtils.clearCache(G3FilesRule.app());
        AddRequestFile form = Robolectric.buildActivity(AddRequestFile.class).setup().get();
        fillForm(form, "", "09126660000");
        form.findViewById(R.id.insert).performClick();
        // The refusal shows only as a toast, and countUnsent staying 0 shows nothing was kept
        // offline either.
        assertEquals("نام خریدار نمی تواند خالی باشد", ShadowToast.getTextOfLatestToast());
        assertEquals(0, FileDatabase.countUnsent(form));

        input(form, "name_family").setText("Mina");
        form.findViewById(R.id.insert).performClick();
        // Saving offline may finish after the click, so the unsent count is polled until it
        // reaches 1.
        until(() -> FileDatabase.countUnsent(form) == 1);
        FileDatabase kept = FileDatabase.getUnsent(form).get(0);
        assertEquals(DEAL, kept.getDealType());
        assertEquals(TYPE, kept.getPropertyType());
        assertTrue(kept.toRequest(form).contains("\"name_family\":\"Mina\""));
        // An empty file list on the account shows the guest form never reached the server.
        assertTrue(backend.api.store().account(G3FilesRule.MOBILE).rows("file").isEmpty());
    }

    /** Picks the first request deal and the apartment type, then types the name and mobile. */
    private void fillForm(AddRequestFile form, String name, String mobile) {
        // The list is laid out before each lookup, because each pick can change which rows it
        // shows, and only bound rows can be found by text.
        RecyclerView list = form.findViewById(R.id.list);
        G3FilesRule.layout(list);
        toggle(list, FormField.findById(form, DEAL));
        G3FilesRule.layout(list);
        toggle(list, FormField.findById(form, TYPE));
        // The name input appears only once both picks have taken effect, so every poll lays the
        // list out again and searches it.
        until(() -> {
            G3FilesRule.layout(list);
            return input(form, "name_family") != null;
        });
        input(form, "name_family").setText(name);
        input(form, "mobile").setText(mobile);
    }

    private static void toggle(RecyclerView list, FormField field) {
        // A row may show the field's title with the leading word متقاضی removed; the full title is
        // the fallback, and the assertion fails if neither is found.
        View row = G3FilesRule.withText(list, field.getTitle().replace("متقاضی ", ""));
        if (row == null) row = G3FilesRule.withText(list, field.getTitle());
        assertNotNull(field.getTitle(), row);
        row.performClick();
    }

    private static EditText input(AddRequestFile form, String key) {
        FormField field = FormField.find(form, key, DEAL, TYPE);
        // A field's hint is its requested name when it has one, else its title; withHint matches
        // it against the list's IranSansFarsiAutoComplete inputs and returns null if none match.
        String hint = field.getRequestedName() == null ? field.getTitle() : field.getRequestedName();
        return G3FilesRule.withHint(form.findViewById(R.id.list), hint);
    }
}
