package com.calmemex.android.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import java.io.FileOutputStream;
import java.nio.file.Files;

import be.AppState;
import md.BaseEntity;
import standin.TestBackend;
import util.FileCopier;

/** A file's preview, logged in against the backend stand-in: its fields and photos, the PDF print, the Instagram image. */
@RunWith(RobolectricTestRunner.class)
public class FilePreviewTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    @Rule
    public final TestBackend account = TestBackend.loggedIn();

    private File file;

    private FilePreview open() throws Exception {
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
        BaseCard more = new BaseCard();
        more.tradeType = 1;
        more.propertyType = 1;
        more.title = "امکانات";
        more.put();
        file = new File();
        file.serverId = "file-" + System.nanoTime();
        file.tradeType = 1;
        file.propertyType = 1;
        file.autoCode = 42;
        file.room = 3;
        file.description = "sunny";
        file.user.setTarget(User.getCurrentUser());
        String folder = FileCopier.getMediaDirectory(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(folder + name)) {
                out.write(name.getBytes());
            }
            file.documents.add(folder + name);
        }
        file.put();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePreview.class)
                .putExtra("id-list", new long[]{file.id}).putExtra("current-item", 0);
        return Robolectric.buildActivity(FilePreview.class, intent).setup().get();
    }

    @Test
    public void thePreviewShowsTheFileAndItsPhotosAndReportsItSeen() throws Exception {
        FilePreview screen = open();
        assertEquals("42", screen.pageTitleText.getText().toString());
        TestBackend.await(() -> screen.imageAdapter.getItemCount() == 2);
        // the form's preview rows: the room count
        assertTrue(screen.formView.getChildCount() > 0);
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
        TestBackend.await(() -> (viewer[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("application/pdf", viewer[0].getType());
        byte[] pdf = Files.readAllBytes(new java.io.File(viewer[0].getData().getPath()).toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));

        screen.instagramButton.performClick();
        Intent templates = shadowOf(screen).getNextStartedActivity();
        assertNotNull(templates);
        assertEquals(InstagramImageTemplates.class.getName(), templates.getComponent().getClassName());
        assertEquals(file.id, templates.getLongExtra("id", 0));
    }
}
