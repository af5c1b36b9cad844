/*
 * Runs the add and edit file screens against the G3FilesRule backend on deal type 1 and property
 * type 50. fillForm picks the deal and the property type in the form's list, waits for the owner
 * fields to be laid out, then types into them. input finds a field's EditText by the hint that
 * equals that field's FormField title. The backend finishes its work asynchronously, so checks
 * after a submit go through until rather than a single assertion.
 */
package com.calmemex.android.g3files;

import static com.calmemex.android.g3files.G3FilesRule.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.Activities.AddFile;
import com.calmemex.android.Activities.EditFile;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import g3.Store;

/** g3's file forms: AddFile adds a file with its fields and picture, refuses it without the owner's mobile, fills a suggested owner's numbers; EditFile edits it. */
@RunWith(RobolectricTestRunner.class)
public class G3FileFormTest {

    private static final int DEAL = 1, TYPE = 50;
    /**
     * The rule supplies backend.api, which the tests seed and read back.
     */
    @Rule
    public final G3FilesRule backend = new G3FilesRule();

    @Test
    public void fileIsAddedWithFieldsAndPictureRefusedWithoutTheMobileAndEdited() throws Exception {
        AddFile form = Robolectric.buildActivity(AddFile.class).setup().get();
        // An empty mobile must stop the submit with a toast and store nothing.
        fillForm(form, "Omid", "");
        form.findViewById(R.id.insert).performClick();
        assertEquals("شماره همراه مالک نمی تواند خالی باشد", ShadowToast.getTextOfLatestToast());

        input(form, "mobile").setText("09124440000");
        // The storage permission is granted before the picture button is pressed, and pickPicture
        // then answers the picker with hall.jpg.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.image_btn).performClick();
        G3FilesRule.pickPicture(form, "hall.jpg");
        form.findViewById(R.id.insert).performClick();
        // storedWithPicture finds the stored file by owner, mobile, deal and type, and returns its
        // id for EditFile.
        long id = G3FilesRule.storedWithPicture(backend.api, "Omid", "09124440000", DEAL, TYPE);

        // EditFile reads the id, property-type and deal-type extras.
        Intent edit = new Intent(form, EditFile.class).putExtra("id", id).putExtra("property-type", TYPE).putExtra("deal-type", DEAL);
        EditFile editor = Robolectric.buildActivity(EditFile.class, edit).setup().get();
        // The insert button becoming visible is taken as the file having loaded into the form.
        until(() -> editor.findViewById(R.id.insert).getVisibility() == View.VISIBLE);
        ((EditText) editor.findViewById(R.id.desc)).setText("sunny, third floor");
        editor.findViewById(R.id.insert).performClick();
        // The edit counts as saved once the stored file holds the new text under disc.
        until(() -> "sunny, third floor".equals(Store.str(G3FilesRule.stored(backend.api, id), "disc")));
    }

    @Test
    public void aPickedNameSuggestionFillsThatCustomersNumbers() {
        // The two customers' names differ from their second letter, so typing the second name's
        // first two letters leaves one suggestion.
        backend.api.call("addCustomer", null, Store.obj(), "customer", Store.obj("name_family", "Ali", "mobile", "09120000001"));
        backend.api.call("addCustomer", null, Store.obj(), "customer", Store.obj("name_family", "Sara", "mobile", "09120000002"));
        AddFile form = Robolectric.buildActivity(AddFile.class).setup().get();
        fillForm(form, "S", "");
        AutoCompleteTextView name = (AutoCompleteTextView) input(form, "name_family");
        // Setting the text again and idling the main looper on each try lets the filtering rerun
        // until the adapter holds exactly one match.
        until(() -> {
            name.setText("Sa");
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return name.getAdapter() != null && name.getAdapter().getCount() == 1;
        });
        // Position 0 is the only suggestion; the listener is called directly with null views.
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("09120000002", input(form, "mobile").getText().toString());
    }

    /**
     * The deal row's text is the title of FormField id DEAL, and the property row's is the title
     * of id TYPE. The list is laid out before each lookup so rows added by the previous pick exist
     * as views.
     */
    private void fillForm(AddFile form, String name, String mobile) {
        RecyclerView list = form.findViewById(R.id.list);
        G3FilesRule.layout(list);
        G3FilesRule.withText(list, FormField.findById(form, DEAL).getTitle()).performClick();
        G3FilesRule.layout(list);
        G3FilesRule.withText(list, FormField.findById(form, TYPE).getTitle()).performClick();
        // The owner fields appear only after the picks take effect, so the loop lays out and
        // retries until the name input is found.
        until(() -> {
            G3FilesRule.layout(list);
            return input(form, "name_family") != null;
        });
        input(form, "name_family").setText(name);
        input(form, "mobile").setText(mobile);
    }

    private static EditText input(AddFile form, String key) {
        // input returns null while the field has no laid-out view, which fillForm's wait relies
        // on.
        String hint = FormField.find(form, key, DEAL, TYPE).getTitle();
        return G3FilesRule.withHint(form.findViewById(R.id.list), hint);
    }
}
