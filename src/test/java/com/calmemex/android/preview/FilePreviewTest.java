/*
 * Each test calls open(), which stores the form cards and a file with two photos written into the
 * media folder, then launches FilePreview on that file. The tests check the shown fields and
 * photos, the seen flag, the PDF print opened through a content URI, and the Instagram template
 * screen. They also check photo sharing, and that pin and delete take effect only on the server's
 * answer. open() first resets FileProvider's cached roots and the public storage folder, so each
 * test's URIs resolve against its own run's folders.
 */
package com.calmemex.android.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.calmemex.android.R;
import com.calmemex.android.activity.InstagramImageTemplates;
import com.calmemex.android.activity.file.FilePreview;
import com.calmemex.android.database.BaseCard;
import com.calmemex.android.database.BaseInput;
import com.calmemex.android.database.File;
import com.calmemex.android.database.Settings;
import com.calmemex.android.database.User;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import be.AppState;
import md.BaseEntity;
import standin.TestBackend;
import util.FileCopier;

/** A file's preview, logged in against the backend stand-in: its fields and photos, the PDF print, the Instagram image. */
@RunWith(RobolectricTestRunner.class)
public class FilePreviewTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    /**
     * A new login for each test, so the file made by open() belongs to that test's current user.
     */
    @Rule
    public final TestBackend account = TestBackend.loggedIn();

    /**
     * Set by open() and read back by the tests to find the stored file by id.
     */
    private File file;

    private FilePreview open() throws Exception {
        // FileProvider keeps each authority's roots from an earlier test's folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map. Clearing it makes FileProvider read its roots again for
        // this test.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // As on a device, the public folders lie inside the external storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Default settings are inserted and AppState notified before the screen opens, so the
        // screen reads them at start.
        Settings.insertDefaults(RuntimeEnvironment.getApplication());
        AppState.notifyChanged();
        // the form data of trade 1, property 1 (the server's sync stores it): a card with the room
        // count, and a second card with no values
        BaseCard details = new BaseCard();
        details.tradeType = 1;
        details.propertyType = 1;
        details.title = "مشخصات";
        BaseInput room = new BaseInput();
        room.key = "room";
        room.parentKey = "info";
        room.title = "اتاق";
        details.inputs.add(room);
        details.put();
        // A card with no inputs, so the preview should add no row for it.
        BaseCard more = new BaseCard();
        more.tradeType = 1;
        more.propertyType = 1;
        more.title = "امکانات";
        more.put();
        file = new File();
        file.serverId = "file-" + System.nanoTime();
        file.tradeType = 1;
        file.propertyType = 1;
        // autoCode becomes the page title, and room is the one value the form shows.
        file.autoCode = 42;
        file.room = 3;
        file.description = "sunny";
        file.user.setTarget(User.getCurrentUser());
        String folder = FileCopier.getMediaDirectory(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            // Each photo holds its own name as bytes, so both files exist with content before they
            // are listed.
            try (FileOutputStream out = new FileOutputStream(folder + name)) {
                out.write(name.getBytes());
            }
            file.documents.add(folder + name);
        }
        file.put();
        // id-list holds the one file, and current-item 0 selects it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePreview.class)
                .putExtra("id-list", new long[]{file.id}).putExtra("current-item", 0);
        return Robolectric.buildActivity(FilePreview.class, intent).setup().get();
    }

    @Test
    public void thePreviewShowsTheFileAndItsPhotosAndReportsItSeen() throws Exception {
        FilePreview screen = open();
        assertEquals("42", screen.pageTitleText.getText().toString());
        TestBackend.await(() -> screen.imageAdapter.getItemCount() == 2);
        // the form's preview rows: the room count, the only value of the file's cards
        assertEquals(1, screen.formView.getChildCount());
        assertEquals("اتاق: 3", ((android.widget.TextView) ((android.view.ViewGroup) screen.formView.getChildAt(0)).getChildAt(0)).getText().toString());
        // The map stays hidden because the file has no location, and the recycle-bin notice
        // because the file is not deleted.
        assertEquals(View.GONE, screen.findViewById(R.id.map).getVisibility());
        assertEquals(View.GONE, screen.recycleBinText.getVisibility());
        // the server's property_seen answer marks the stored file seen
        TestBackend.await(() -> BaseEntity.findById(file.id, File.class).seen);
    }

    @Test
    public void printWritesThePdfAndOpensItAndInstagramOpensTheTemplates() throws Exception {
        FilePreview screen = open();
        TestBackend.await(() -> screen.imageAdapter.getItemCount() == 2);

        screen.printButton.performClick();
        Intent[] viewer = new Intent[1];
        // A one-element array lets the lambda keep the started intent, since a captured local must
        // be effectively final.
        TestBackend.await(() -> (viewer[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("application/pdf", viewer[0].getType());
        assertEquals("content", viewer[0].getData().getScheme());
        assertTrue((viewer[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The exported file is named by the URI's last path segment and lies in the export folder.
        byte[] pdf = Files.readAllBytes(new java.io.File(FileCopier.getExportDirectory(), viewer[0].getData().getLastPathSegment()).toPath());
        // A PDF starts with the four ASCII bytes %PDF.
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));

        screen.instagramButton.performClick();
        Intent templates = shadowOf(screen).getNextStartedActivity();
        assertNotNull(templates);
        assertEquals(InstagramImageTemplates.class.getName(), templates.getComponent().getClassName());
        assertEquals(file.id, templates.getLongExtra("id", 0));
    }

    @Test
    public void sharingThePhotosHandsContentUrisWithAReadGrant() throws Exception {
        FilePreview screen = open();
        TestBackend.await(() -> screen.imageAdapter.getItemCount() == 2);
        screen.shareTextButton.performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("share_media").performClick();
        // The started intent wraps the send intent under EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> photos = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, photos.size());
        for (Uri photo : photos)
            assertEquals("content", photo.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void pinAndDeleteTakeEffectOnlyWithTheServersAnswer() throws Exception {
        FilePreview screen = open();
        TestBackend.await(() -> screen.imageAdapter.getItemCount() == 2);
        assertTrue(!file.isPinnedByMe());

        screen.pinButton.performClick();
        TestBackend.await(() -> BaseEntity.findById(file.id, File.class).isPinnedByMe());

        // the recycle bin after the dialog's OK and the server's answer: the screen closes with -2000
        screen.deleteButton.performClick();
        // Clicking delete only opens the confirm dialog, so nothing has changed yet.
        assertTrue(!BaseEntity.findById(file.id, File.class).recycleBin);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        TestBackend.await(() -> BaseEntity.findById(file.id, File.class).recycleBin);
        assertTrue(screen.isFinishing());
        assertEquals(-2000, shadowOf(screen).getResultCode());
        // die defaults to true here, so reading false shows the extra was set to false.
        assertEquals(false, shadowOf(screen).getResultIntent().getBooleanExtra("die", true));
    }
}
