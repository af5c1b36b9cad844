/*
 * Tests the draft list, the log list, the media viewer and the file picker under Robolectric, each
 * starting from a reset AppState. setUp skips the tests on hosts that are not x86_64 and requires
 * AppState.boxStore to be open. It also clears the current user and the connection, and stores the
 * default settings. tearDown disconnects any socket, stops a backend that a test started and
 * closes the store. loggedIn and file put a current user and its files straight into the store,
 * await polls a condition with sleeps and main-looper idles, and the Pictures provider answers the
 * picker's queries with three fixed images.
 */
package com.calmemex.android.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.FilePicker;
import com.calmemex.android.activity.MediaViewer;
import com.calmemex.android.enums.FilePickerMode;
import com.calmemex.android.enums.FilePickerType;
import com.calmemex.android.model.FilePickerConfig;
import com.calmemex.android.model.MediaModel;
import com.google.gson.Gson;
import com.calmemex.android.activity.file.FileDraftList;
import com.calmemex.android.activity.file.LogList;
import com.calmemex.android.api.Connection;
import com.calmemex.android.api.offline.OfflineConnection;
import com.calmemex.android.database.File;
import com.calmemex.android.database.Settings;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.UserType;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.viewpager2.widget.ViewPager2;

import be.AppState;
import util.FileCopier;
import standin.TestBackend;

/** The property-file screens, logged in, against the backend stand-in where they talk to the server. */
@RunWith(RobolectricTestRunner.class)
public class FileScreensTest {
    /**
     * Set only by the log-list test, which starts its own TestBackend; tearDown stops it when set.
     */
    private TestBackend backend;

    @Before
    public void setUp() {
        // objectbox-linux serves only an x86_64 native library (GUIDE.md, "ObjectBox and Arm").
        String arch = System.getProperty("os.arch");
        // Assume marks the test as skipped, not failed, on any other architecture.
        Assume.assumeTrue(arch.equals("amd64") || arch.equals("x86_64"));
        assertNotNull("App opens the BoxStore", AppState.boxStore);
        // Cleared so no user or connection from an earlier test carries over; tests that need
        // either set their own.
        AppState.currentUser = null;
        AppState.connection = null;
        // What the app's first start stores (Splash): settings and the theme that the controls read.
        Settings.insertDefaults(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The socket is disconnected before the field is cleared, since afterwards it can no
        // longer be reached here.
        if (AppState.connection != null && AppState.connection.socket != null)
            AppState.connection.socket.disconnect();
        AppState.connection = null;
        if (backend != null)
            backend.stop();
        if (AppState.boxStore != null)
            AppState.boxStore.close();
    }

    /**
     * Stores a user with the given server id and token, marked current and logged in. The log test
     * passes the backend's own user id and token here.
     */
    private static User loggedIn(String serverId, String token) {
        User user = new User();
        user.serverId = serverId;
        user.token = token;
        user.userType = UserType.USER;
        user.current = true;
        user.loggedIn = true;
        user.put();
        return user;
    }

    /**
     * Stores a trade-1, property-1 file owned by the given user; the draft flag decides whether
     * the draft list should show it.
     */
    private static File file(User owner, boolean draft) {
        File file = new File();
        file.tradeType = 1;
        file.propertyType = 1;
        file.draft = draft;
        file.user.setTarget(owner);
        file.put();
        return file;
    }

    /**
     * Polls up to 200 times at 50 ms, about ten seconds, idling the main looper after each sleep
     * so that posted work runs. The final assert makes a timeout fail the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void draftListShowsTheUsersDraftsOnEachResume() {
        User user = loggedIn("root-1", "t");
        file(user, false);
        ActivityController<FileDraftList> controller = Robolectric.buildActivity(FileDraftList.class).setup();
        FileDraftList screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.draft_list);
        // Only a non-draft file is stored, so the list is empty and the no-item view shows.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_item).getVisibility());

        // A draft saved elsewhere shows when the list comes back; a file that is not a draft does not.
        file(user, true);
        // Pause and then resume: the list is expected to reload on resume and pick up the draft
        // stored after setup.
        controller.pause().resume();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.no_item).getVisibility());
    }

    @Test
    public void logListShowsTheFilesEditsFromTheServer() throws Exception {
        // Starts a backend for this test alone and signs in by phone number. The two calls then
        // create one file and edit it once, each with its log text.
        backend = TestBackend.start().signIn("09120000001");
        Map<String, Object> created = backend.call("property_create",
                "property_id", 1, "data", TestBackend.map("trade_id", 1), "log", "created");
        // The created file's server id, which the local file is given below so the log list asks
        // for that file's entries.
        String fileId = String.valueOf(((Map<?, ?>) created.get("file")).get("_id"));
        backend.call("property_edit", "property_id", 1, "file_id", fileId,
                "data", TestBackend.map("trade_id", 1), "log", "price changed");

        User user = loggedIn(backend.userId, backend.token);
        File file = file(user, false);
        file.serverId = fileId;
        file.put();
        // A live Connection and OfflineConnection are installed and told to connect, and the
        // screen opens only once the socket reports connected.
        AppState.connection = new Connection();
        AppState.offlineConnection = new OfflineConnection();
        AppState.connection.isConnected(true);
        await(() -> AppState.connection.socket.connected());

        LogList screen = Robolectric.buildActivity(LogList.class,
                new Intent(RuntimeEnvironment.getApplication(), LogList.class).putExtra("id", file.id)).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        // Two entries: the creation and the edit, in that order.
        await(() -> list.getAdapter().getItemCount() == 2);
        // measure(0, 0) passes unspecified sizes; the layout then creates the two rows whose
        // descriptions are read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("created", ((TextView) list.getChildAt(0).findViewById(R.id.description)).getText().toString());
        assertEquals("price changed", ((TextView) list.getChildAt(1).findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void mediaViewerPagesTheFilesPhotosAndSavesAndSharesTheShownOne() throws Exception {
        User user = loggedIn("root-1", "t");
        File file = file(user, false);
        // Writes two small files into the app's media folder under the names the file's documents
        // list refers to.
        String folder = FileCopier.getMediaDirectory(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"a.jpg", "b.jpg"})
            try (FileOutputStream out = new FileOutputStream(folder + name)) {
                out.write(name.getBytes());
            }
        file.documents.add("a.jpg");
        file.documents.add("b.jpg");
        file.put();

        // Opened at position 1, so b.jpg is the page shown.
        MediaViewer viewer = Robolectric.buildActivity(MediaViewer.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaViewer.class).putExtra("id", file.id).putExtra("position", 1))
                .setup().get();
        ViewPager2 pager = viewer.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());

        viewer.findViewById(R.id.download).performClick();
        // Download copies the shown picture, b.jpg, into the gallery folder.
        assertTrue(new java.io.File(FileCopier.getGalleryDirectory(), "b.jpg").exists());

        // FileProvider keeps each authority's roots in a static cache; each test has its own data folder.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        viewer.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // The share goes through a chooser, whose EXTRA_INTENT holds the actual send intent with
        // the shown picture as its stream.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("b.jpg"));
    }

    /** The device's pictures: two albums, newest first. */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection, selection and order, and always answers with the same three
         * rows: two in the Camera bucket and one in Download.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_display_name", "_data", "bucket_display_name"});
            cursor.addRow(new Object[]{1, "a.jpg", "/sdcard/DCIM/a.jpg", "Camera"});
            cursor.addRow(new Object[]{2, "b.jpg", "/sdcard/Download/b.jpg", "Download"});
            cursor.addRow(new Object[]{3, "c.jpg", "/sdcard/DCIM/c.jpg", "Camera"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The write operations change nothing and report nothing changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Lays the list out first, because findViewHolderForAdapterPosition finds only rows that have
     * been laid out; then clicks the row at that position.
     */
    private static void click(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void filePickerOpensAnAlbumAndReturnsTheCheckedPictures() {
        // Registers Pictures under the authority "media", the MediaStore authority, so the
        // picker's media queries reach it.
        Robolectric.setupContentProvider(Pictures.class, "media");
        // Several images may be chosen, up to five; the config travels as JSON.
        String config = new Gson().toJson(FilePickerConfig.getInstance().setMode(FilePickerMode.MULTIPLE)
                .setType(FilePickerType.IMAGE.getValue()).setLimit(5));
        FilePicker picker = Robolectric.buildActivity(FilePicker.class,
                new Intent(RuntimeEnvironment.getApplication(), FilePicker.class).putExtra("file-picker-config", config))
                .setup().get();
        RecyclerView list = picker.findViewById(R.id.list);
        // The three pictures group into two albums, with Camera listed first.
        assertEquals(2, picker.items.size());
        assertEquals("Camera", ((MediaModel) picker.items.get(0)).getTitle());

        // Opens the Camera album, which holds two pictures, so the count is still two.
        click(list, 0);
        assertEquals(2, picker.items.size());
        // Picture 1 is clicked once and picture 0 twice, so only picture 1 stays checked and is
        // the one returned.
        click(list, 1);
        click(list, 0);
        click(list, 0);
        picker.findViewById(R.id.done_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        MediaModel[] result = new Gson().fromJson(shadowOf(picker).getResultIntent().getStringExtra("file-picker-result"), MediaModel[].class);
        assertEquals(1, result.length);
        assertEquals("/sdcard/DCIM/c.jpg", result[0].getPath());
    }
}
