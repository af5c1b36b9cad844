/*
 * Builds Instagram pictures from a file stored on the device. storeFile saves one file row whose
 * JSON holds the file's fields and one image. The first test checks the expert line a template
 * shows: the signed-in user's name, or the agent's user name once an agent is signed in. The
 * second opens the four templates from InstagramImageTemplates, checks each shows the file's
 * district and code, saves its picture under Pictures, and checks the view intent hands the
 * picture over as a readable content uri.
 */
package com.calmemex.android.g3more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calmemex.android.Activities.InstagramImage;
import com.calmemex.android.Activities.InstagramImage2;
import com.calmemex.android.Activities.InstagramImage3;
import com.calmemex.android.Activities.InstagramImage4;
import com.calmemex.android.Activities.InstagramImageTemplates;
import com.calmemex.android.Database.FileDatabase;
import com.calmemex.android.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Each Instagram template makes its picture from a stored file's fields and photos and saves it. */
@RunWith(RobolectricTestRunner.class)
public class InstagramTest extends ScreenTest {

    private void storeFile() {
        // The row is keyed by file id 4711 and property type 50, the values each template is
        // opened with. Its auto_file_code "125" is the code the screens show and the saved
        // pictures are named after.
        new FileDatabase(null, 1, 0, 4711, 1, 50, null, null,
                "{\"file\":{\"id\":4711,\"property_id\":50,\"trade_id\":1,\"auto_file_code\":\"125\",\"name_district\":\"Niavaran\","
                        + "\"area\":120,\"room\":3,\"floor\":2,\"build_year\":\"1398\",\"price\":5000000000},"
                        + "\"image\":[{\"id\":1,\"name\":\"a.jpg\"}]}", 0, true, false, false, 1).save(context);
    }

    private String expert(Class<? extends Activity> template) {
        // Each template is opened with the file's id and property type and then read for its
        // expert line (black_2).
        Intent open = new Intent(context, template).putExtra("id", 4711L).putExtra("property-type", 50);
        return ((TextView) Robolectric.buildActivity(template, open).setup().get().findViewById(R.id.black_2)).getText().toString();
    }

    @Test
    public void aUsersTemplateShowsTheUsersOwnDetailsAndAnAgentsTheAgents() {
        // The name is edited on the server before signing in again, and both templates then show
        // that name.
        api.call("editUserInfo", null, new JsonObject(), "Name_Family", "Sara", "City_ID", "1");
        api.signIn(context, MOBILE);
        storeFile();
        assertEquals("کارشناس: Sara", expert(InstagramImage.class));
        assertEquals("کارشناس: Sara", expert(InstagramImage4.class));
        // With an agent signed in on the same number, the expert line switches to the agent's user
        // name.
        api.signInAgent(context, MOBILE, "reza", "secret");
        assertEquals("کارشناس: reza", expert(InstagramImage.class));
        assertEquals("کارشناس: reza", expert(InstagramImage4.class));
    }

    @Test
    public void eachTemplateMakesAndSavesThePicture() throws Exception {
        // FileProvider keeps each authority's roots from an earlier test's folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // As on a device, the public folders lie inside the external storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        api.signInAgent(context, MOBILE, "reza", "secret");
        storeFile();
        Intent start = new Intent(context, InstagramImageTemplates.class).putExtra("id", 4711L).putExtra("property-type", 50);
        InstagramImageTemplates templates = Robolectric.buildActivity(InstagramImageTemplates.class, start).setup().get();
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};
        Class<?>[] screens = {InstagramImage.class, InstagramImage2.class, InstagramImage3.class, InstagramImage4.class};
        // Each picture is named from the file code and the template's number, for example
        // "125_3.jpg" for the third, each in its template's folder under Pictures.
        String[] pictures = {"ExampleApp/125_1.jpg", "Calmemex/125_2.jpg", "ExampleEstate/125_3.jpg", "Calmemex/125_4.jpg"};
        for (int i = 0; i < 4; i++) {
            templates.findViewById(buttons[i]).performClick();
            Intent open = shadowOf(templates).getNextStartedActivity();
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            assertEquals(4711L, open.getLongExtra("id", 0));
            // asSubclass checks the class at run time and gives the Activity type buildActivity
            // needs.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), open).setup().get();

            assertEquals("Niavaran", ((TextView) screen.findViewById(R.id.orange_1)).getText().toString());
            assertTrue(((TextView) screen.findViewById(R.id.codeFile)).getText().toString().endsWith("125"));
            assertTrue(((CheckBox) screen.findViewById(R.id.checkBoxFileBg)).isChecked());

            File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), pictures[i]);
            screen.findViewById(R.id.saveToGallery).performClick();
            // File.length is 0 for a missing file, so this checks the picture was written and is
            // not empty.
            assertTrue(screens[i].getSimpleName(), picture.length() > 0);
            Intent view = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("image/*", view.getType());
            // From Android 7 a viewer can be handed only a content uri, with the right to read it.
            assertEquals(screens[i].getSimpleName(), "content", view.getData().getScheme());
            assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }
}
