package com.calmemex.android.g3files;

import static com.calmemex.android.g3files.G3FilesRule.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.Activities.AddFile;
import com.calmemex.android.Activities.EditFile;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSansFarsiAutoComplete;
import com.google.gson.JsonObject;
import com.nguyenhoanglam.imagepicker.model.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import g3.Store;
import standin.g3.TestApi;

/** g3's file forms (issue 28): AddFile adds a file with its fields and picture, refuses it without the owner's mobile; EditFile edits it. */
@RunWith(RobolectricTestRunner.class)
public class G3FileFormTest {

    private static final int DEAL = 1, TYPE = 50;
    private TestApi api;

    @Before
    public void setUp() throws Exception {
        api = G3FilesRule.start();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void fileIsAddedWithFieldsAndPictureRefusedWithoutTheMobileAndEdited() throws Exception {
        AddFile form = Robolectric.buildActivity(AddFile.class).setup().get();
        fillForm(form, "Omid", "");
        form.findViewById(R.id.insert).performClick();
        assertEquals("شماره همراه مالک نمی تواند خالی باشد", ShadowToast.getTextOfLatestToast());

        input(form, "mobile").setText("09124440000");
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.image_btn).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        File picture = new File(form.getFilesDir(), "hall.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ArrayList<Image> picked = new ArrayList<>();
        picked.add(new Image(1, "hall.jpg", picture.getPath()));
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", picked));
        form.findViewById(R.id.insert).performClick();

        Store.Account account = api.store().account(G3FilesRule.MOBILE);
        until(() -> !account.rows("file").isEmpty() && !account.rows("image").isEmpty());
        JsonObject file = account.rows("file").get(0);
        long id = Store.num(file, "id");
        assertEquals("Omid", Store.str(file, "name_family"));
        assertEquals("09124440000", Store.str(file, "mobile"));
        assertEquals(DEAL, Store.num(file, "trade_id"));
        assertEquals(TYPE, Store.num(file, "property_id"));
        assertEquals(id, Store.num(account.rows("image").get(0), "file_id"));

        Intent edit = new Intent(form, EditFile.class).putExtra("id", id).putExtra("property-type", TYPE).putExtra("deal-type", DEAL);
        EditFile editor = Robolectric.buildActivity(EditFile.class, edit).setup().get();
        until(() -> editor.findViewById(R.id.insert).getVisibility() == View.VISIBLE);
        ((EditText) editor.findViewById(R.id.desc)).setText("sunny, third floor");
        editor.findViewById(R.id.insert).performClick();
        until(() -> "sunny, third floor".equals(Store.str(G3FilesRule.stored(api, id), "disc")));
    }

    private void fillForm(AddFile form, String name, String mobile) {
        RecyclerView list = form.findViewById(R.id.list);
        RequestFileFormTest.layout(list);
        G3FilesRule.withText(list, FormField.findById(form, DEAL).getTitle()).performClick();
        RequestFileFormTest.layout(list);
        G3FilesRule.withText(list, FormField.findById(form, TYPE).getTitle()).performClick();
        until(() -> {
            RequestFileFormTest.layout(list);
            return input(form, "name_family") != null;
        });
        input(form, "name_family").setText(name);
        input(form, "mobile").setText(mobile);
    }

    private static EditText input(AddFile form, String key) {
        String hint = FormField.find(form, key, DEAL, TYPE).getTitle();
        List<View> edits = new ArrayList<>();
        collect(form.findViewById(R.id.list), edits);
        for (View edit : edits)
            if (((EditText) edit).getHint() != null && hint.equals(((EditText) edit).getHint().toString())) return (EditText) edit;
        return null;
    }

    private static void collect(View view, List<View> into) {
        if (view instanceof IranSansFarsiAutoComplete) into.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into);
    }
}
