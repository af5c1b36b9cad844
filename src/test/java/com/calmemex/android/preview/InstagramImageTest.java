/*
 * Robolectric tests for the InstagramImage editor screen and its template chooser. setUp empties
 * the store, saves default settings and a current, logged-in user, then saves one File whose
 * fields the tests later read back from the screen's views. open(type) starts the editor for that
 * file, passing the template number in the "type" extra. The tests cover choosing a template, the
 * filled text and toggles, choosing a colour, saving to the gallery, and sending a picked and
 * cropped image to the logo or to the background through pickerMode. The helpers pick and crop
 * answer the screen's pending picker request and then its crop request, in that order.
 */
package com.calmemex.android.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.calmemex.android.R;
import com.calmemex.android.activity.InstagramImage;
import com.calmemex.android.activity.InstagramImageTemplates;
import com.calmemex.android.database.File;
import com.calmemex.android.database.Settings;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.UserType;
import com.calmemex.android.view.utility.Circle;
import com.canhub.cropper.CropImage;

import org.robolectric.shadows.ShadowActivity;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import be.AppState;
import md.BaseEntity;

/** The Instagram image of a file: a template picked, filled with the file's and the user's details, saved. */
@RunWith(RobolectricTestRunner.class)
public class InstagramImageTest {

    /**
     * Saved in setUp; every screen in these tests is opened with its id.
     */
    private File file;

    @Before
    public void setUp() {
        // objectbox-linux serves only an x86_64 native library (GUIDE.md, "ObjectBox and Arm").
        Assume.assumeTrue(System.getProperty("os.arch").matches("amd64|x86_64"));
        // Starting from an emptied store keeps rows left by other tests out of what the screens
        // load.
        BaseEntity.deleteAll();
        Settings.insertDefaults(RuntimeEnvironment.getApplication());
        User user = new User();
        user.serverId = "root-1";
        user.userType = UserType.USER;
        user.fullName = "Sara";
        user.businessName = "Calm Homes";
        user.current = true;
        user.loggedIn = true;
        user.put();
        // Called after put() so that the saved user, marked current, is there to be found.
        AppState.refreshCurrentUser();
        file = new File();
        // These numbers are the ones the text assertions expect: autoCode 42 feeds the code line,
        // room 3 the rooms line and firstPrice 1500000 the first price line.
        file.tradeType = 1;
        file.propertyType = 50;
        file.autoCode = 42;
        file.room = 3;
        file.firstPrice = 1500000L;
        file.secondPrice = 90000000L;
        // The owner link is where the template gets the business name and full name it shows in
        // black1 and black2.
        file.user.setTarget(user);
        file.put();
    }

    /**
     * Builds the editor and runs it through the setup lifecycle with the file id under "id" and
     * the template under "type". The type decides the image's shape: 1 gives a square and 2 a
     * height of width * 5 / 4.
     */
    private InstagramImage open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstagramImage.class)
                .putExtra("id", file.id).putExtra("type", type);
        return Robolectric.buildActivity(InstagramImage.class, intent).setup().get();
    }

    @Test
    public void aTemplatesButtonOpensTheEditorForThatTemplateAndFile() {
        // The chooser is given only the file id; clicking btn3 must forward that id together with
        // template 3.
        InstagramImageTemplates templates = Robolectric.buildActivity(InstagramImageTemplates.class,
                new Intent().putExtra("id", file.id)).setup().get();
        templates.findViewById(R.id.btn3).performClick();
        // Returns the intent that the click started, or null if none was started.
        Intent next = shadowOf(templates).getNextStartedActivity();
        assertEquals(InstagramImage.class.getName(), next.getComponent().getClassName());
        assertEquals(file.id, next.getLongExtra("id", 0));
        assertEquals(3, next.getIntExtra("type", 0));
    }

    @Test
    public void theTemplateShowsTheFileAndUserAndItsTogglesHideParts() {
        InstagramImage screen = open(1);
        assertEquals("کد: 42", screen.codeField.getText().toString());
        assertEquals("3 اتاق ", screen.orange2.getText().toString());
        assertEquals("Calm Homes", screen.black1.getText().toString());
        assertEquals("کارشناس: Sara", screen.black2.getText().toString());
        assertEquals("1500000 متری", screen.price1.getText().toString());
        // type 1 is square
        assertEquals(AppState.screenSize.x, screen.imageContent.getLayoutParams().height);
        assertEquals("قالب 1", ((TextView) screen.findViewById(R.id.page_title)).getText().toString());

        ((android.widget.CompoundButton) screen.findViewById(R.id.checkBoxPrice)).setChecked(false);
        // The price toggle hides price1 but keeps its space (INVISIBLE), whereas the row 5 toggle
        // below removes the centre card from the layout (GONE).
        assertEquals(View.INVISIBLE, screen.price1.getVisibility());
        ((android.widget.CompoundButton) screen.findViewById(R.id.checkBoxRow5)).setChecked(false);
        assertEquals(View.GONE, screen.centerCard.getVisibility());
        // no photos: the picked background is shown and the photo box can't be checked
        assertEquals(View.VISIBLE, screen.bgPhoto.getVisibility());
        assertTrue(!screen.fileBgCheckBox.isEnabled());

        // once laid out the first colour is chosen; another one replaces it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Circle first = (Circle) screen.colorLayout.getChildAt(0);
        Circle second = (Circle) screen.colorLayout.getChildAt(1);
        // The Circle's color field is compared with a ColorDrawable's colour, so the background
        // must be a plain colour drawable.
        assertEquals(first.color, ((ColorDrawable) screen.imageContent.getBackground()).getColor());
        second.performClick();
        // Picking the second swatch unchecks the first, so only one colour is selected at a time.
        assertTrue(!first.checked);
        assertEquals(second.color, ((ColorDrawable) screen.imageContent.getBackground()).getColor());
    }

    @Test
    public void savingWritesTheImageToTheGalleryAndOpensIt() {
        InstagramImage screen = open(2);
        // Template 2 is taller than it is wide: for a screen width of 1080 px, the height is 1080
        // * 5 / 4 = 1350.
        assertEquals(AppState.screenSize.x * 5 / 4, screen.imageContent.getLayoutParams().height);
        // Measured and laid out by hand at 400 by 500, the same 4:5 ratio, so the view has a
        // non-zero size before the save click.
        screen.imageContent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        screen.imageContent.layout(0, 0, 400, 500);
        screen.findViewById(R.id.saveToGallery).performClick();

        // The save is expected to finish by starting a viewer, so a null intent means the save
        // never got that far.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        // from Android 10 on, the viewer gets the image's MediaStore entry
        assertTrue(view.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // The read grant is what lets the viewer open the content URI it is given.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Takes the pending result request, checks that it targets FilePicker, and answers RESULT_OK
     * with a JSON string under "file-picker-result". The path is pasted in unescaped, so it must
     * not contain quotes or backslashes.
     */
    private static void pick(InstagramImage screen, String path) {
        ShadowActivity shadow = shadowOf(screen);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(com.calmemex.android.activity.FilePicker.class.getName(), picker.getComponent().getClassName());
        shadow.receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("file-picker-result", "{\"path\":\"" + path + "\"}"));
    }

    /**
     * Answers the pending result request, which must carry request code 203, with a
     * CropImage.ActivityResult holding a file URI for the path, as a successful crop would.
     */
    private static void crop(InstagramImage screen, String path) {
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(Uri.fromFile(new java.io.File(path)))));
    }

    @Test
    public void aPickedImageIsCroppedIntoTheLogoOrTheBackgroundThatAskedForIt() {
        // Granted up front because the click under test is expected to go straight on to starting
        // FilePicker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        InstagramImage screen = open(2);

        // the logo's pick: its crop's answer goes to the logo
        screen.profileLogo.performClick();
        pick(screen, "/tmp/logo.jpg");
        // pickerMode is 1 while the logo's crop is pending and returns to 0 once the crop is
        // answered. The background's pick then leaves it at 0.
        assertEquals(1, screen.pickerMode);
        crop(screen, "/tmp/logo.jpg");
        assertEquals("/tmp/logo.jpg", screen.imagePath);
        assertEquals(0, screen.pickerMode);

        // the background's pick: its crop's answer goes to the background photo
        screen.bgPhoto.performClick();
        pick(screen, "/tmp/bg.jpg");
        assertEquals(0, screen.pickerMode);
        crop(screen, "/tmp/bg.jpg");
        // imagePath takes the path of each cropped file in turn, so the most recent crop wins.
        assertEquals("/tmp/bg.jpg", screen.imagePath);
    }
}
