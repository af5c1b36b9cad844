/*
 * Exercises the utility plugin through an in-process messenger. Each test calls a method on the
 * plugin's channel with a map of arguments and drains the main looper so the reply is delivered.
 * It then checks the reply and what the plugin wrote to fake media and contacts providers, the
 * clipboard, started activities or the review manager. Setup registers the plugin, installs the
 * fake media provider, maps png to image/png and clears the file provider's path cache; teardown
 * drops any review-manager double.
 */
package app.callerid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.webkit.MimeTypeMap;

import com.calmemex.android.App;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import engine.EngineMessenger;
import engine.PluginRegistry;
import review.ReviewClient;
import utils.FileUtils;

/** The utility plugin's methods, called through its channel as the Dart side calls them. */
@RunWith(RobolectricTestRunner.class)
public class AndroidUtilityPluginTest {
    /**
     * Must equal the channel name the plugin listens on for calls to reach it.
     */
    private static final String CHANNEL = "calmemex_android_utility";

    private Application app;
    private EngineMessenger messenger;
    /**
     * The fake media provider, whose database and file folder are read back by mediaRows and
     * mediaBytes.
     */
    private FakeMediaProvider media;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        messenger = new EngineMessenger();
        new PluginRegistry(app, messenger).add(new AndroidUtilityPlugin());
        // Registered under the media authority so the plugin's media inserts land in the fake's
        // table.
        media = Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        // Registers png so the plugin's extension lookups yield image/png, as the gallery and
        // openMedia tests expect.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        // FileProvider keeps the paths it first read, under an earlier test's app folders: read this test's own
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDown() {
        // testManager is static, so a double set by a review test would otherwise reach later
        // tests.
        ReviewClient.testManager = null;
    }

    /**
     * keysAndValues alternates names and values: call("saveVcf", "path", p) sends {path=p}. An odd
     * count throws ArrayIndexOutOfBoundsException.
     */
    private Reply call(String method, Object... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        Reply reply = new Reply();
        messenger.call(CHANNEL, method, args, reply);
        // Replies posted to the main thread run here, so the returned Reply is complete when call
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    private File file(File dir, String name, String text) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private List<ContentValues> mediaRows() {
        List<ContentValues> rows = new ArrayList<>();
        // Rows are ordered by _id, so they come back in insertion order and index 0 is the first
        // save.
        try (Cursor c = media.db.query("files", null, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                ContentValues row = new ContentValues();
                android.database.DatabaseUtils.cursorRowToContentValues(c, row);
                rows.add(row);
            }
        }
        return rows;
    }

    private String mediaBytes(ContentValues row) throws IOException {
        // The fake keeps each row's written bytes in a file named by its _id under its folder.
        return new String(Files.readAllBytes(new File(media.dir, row.getAsString("_id")).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void saveVcfAndSaveExcelCopyIntoTheDocumentsFolder() throws Exception {
        File vcf = file(app.getCacheDir(), "card.vcf", "BEGIN:VCARD");
        File excel = file(app.getCacheDir(), "report.xlsx", "sheet");

        // Both files go to the same Documents subfolder, and the plugin answers with the target
        // path rather than a content URI.
        assertEquals(FileUtils.getDocumentsPath() + "card.vcf", call("saveVcf", "path", vcf.getPath()).value);
        assertEquals(FileUtils.getDocumentsPath() + "report.xlsx", call("saveExcel", "path", excel.getPath()).value);

        List<ContentValues> rows = mediaRows();
        assertEquals(2, rows.size());
        // Documents land in the generic files collection, with a MIME type taken from the
        // extension.
        assertEquals("/external/file", rows.get(0).getAsString("collection"));
        assertEquals("card.vcf", rows.get(0).getAsString("_display_name"));
        assertEquals("text/x-vcard", rows.get(0).getAsString("mime_type"));
        assertEquals("Documents/ExampleApp/", rows.get(0).getAsString("relative_path"));
        assertEquals("BEGIN:VCARD", mediaBytes(rows.get(0)));
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", rows.get(1).getAsString("mime_type"));
        assertEquals("sheet", mediaBytes(rows.get(1)));

        // A missing file or path is not copied and is answered with an error.
        assertEquals("file_not_found", call("saveVcf", "path", vcf.getPath() + ".gone").error);
        assertEquals("invalid_path", call("saveExcel", "path", "").error);
        // Still two rows: the failed calls left nothing behind.
        assertEquals(2, mediaRows().size());
    }

    @Test
    public void saveToGalleryPutsImagesAndVideosUnderTheAlbum() throws Exception {
        File photo = file(app.getCacheDir(), "photo.png", "png-bytes");
        File clip = file(app.getCacheDir(), "clip.MP4", "mp4-bytes");

        // The album name is reduced so the row's path is Pictures/Trips/, which stays under
        // Pictures despite the leading dots and backslashes.
        Reply image = call("saveToGallery", "path", photo.getPath(), "album", "..\\..\\Trips/");
        // With no album, the video falls back to the app's default folder under Movies, and the
        // upper-case MP4 extension is still taken as video.
        Reply video = call("saveToGallery", "path", clip.getPath());

        List<ContentValues> rows = mediaRows();
        // The returned URIs end in the row ids 1 and 2, which follow the fake's insert order.
        assertEquals("content://media/external/images/media/1", image.value);
        assertEquals("/external/images/media", rows.get(0).getAsString("collection"));
        assertEquals("Pictures/Trips/", rows.get(0).getAsString("relative_path"));
        assertEquals("image/png", rows.get(0).getAsString("mime_type"));
        // is_pending is 0 once the copy has finished, so the item is no longer hidden as pending.
        assertEquals(0, (int) rows.get(0).getAsInteger("is_pending"));
        assertEquals("png-bytes", mediaBytes(rows.get(0)));
        assertEquals("content://media/external/video/media/2", video.value);
        assertEquals("Movies/ExampleApp/", rows.get(1).getAsString("relative_path"));
        assertEquals("mp4-bytes", mediaBytes(rows.get(1)));

        assertEquals("invalid_path", call("saveToGallery", "path", "").error);
        assertEquals("file_not_found", call("saveToGallery", "path", photo.getPath() + ".gone").error);
        assertEquals(2, mediaRows().size());
    }

    @Test
    public void copyMediaAndReadMediaMoveAnImageThroughTheClipboard() throws Exception {
        File photo = file(app.getCacheDir(), "shot.png", "image-data");

        // copyMedia answers true and puts a content URI from the app's file provider on the
        // clipboard; readMedia then reads it back byte for byte.
        assertEquals(true, call("copyMedia", "path", photo.getPath()).value);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        Uri shared = clipboard.getPrimaryClip().getItemAt(0).getUri();
        assertEquals("com.calmemex.android.provider", shared.getAuthority());
        assertArrayEquals("image-data".getBytes(StandardCharsets.UTF_8), (byte[]) call("readMedia").value);

        // A directory is not a media file, so it is refused with invalid_media.
        assertEquals("invalid_media", call("copyMedia", "path", app.getCacheDir().getPath()).error);
        // Anything but an image on the clipboard reads as null.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "hello"));
        Reply text = call("readMedia");
        // replied is checked apart from value, because a null value alone would also match no
        // reply at all.
        assertTrue(text.replied);
        assertNull(text.value);
    }

    @Test
    public void openMediaStartsAViewerChooser() throws Exception {
        File photo = file(app.getCacheDir(), "view.png", "x");

        Reply reply = call("openMedia", "path", photo.getPath());

        // The chooser is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK;
        // the wrapped view intent carries the read grant so the viewer can open the provider URI.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The cache folder maps to the provider path "cache", so view.png in it becomes
        // .../cache/view.png.
        assertEquals("content://com.calmemex.android.provider/cache/view.png", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("image/png", view.getType());
        assertTrue(reply.replied);
        assertNull(reply.error);
    }

    @Test
    public void getRecentDocumentsListsTheNewestDocumentsUpToTheLimit() {
        // Four rows with modified times from 100 to 400 seconds. photo.jpg is the newest but is an
        // image, so the two returned are new.docx (300) and mid.csv (200), newest first.
        insertDocument("/sdcard/old.pdf", "application/pdf", 100);
        insertDocument("/sdcard/new.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", 300);
        insertDocument("/sdcard/photo.jpg", "image/jpeg", 400);
        insertDocument("/sdcard/mid.csv", "text/csv", 200);

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> docs = (List<Map<String, Object>>) call("getRecentDocuments", "limit", 2).value;

        assertEquals(2, docs.size());
        assertEquals("/sdcard/new.docx", docs.get(0).get("path"));
        assertEquals("new.docx", docs.get(0).get("name"));
        // date_modified is stored in seconds and comes back in milliseconds: 300 × 1000 = 300000.
        assertEquals(300_000L, docs.get(0).get("modified"));
        assertEquals(7L, docs.get(0).get("size"));
        assertEquals("/sdcard/mid.csv", docs.get(1).get("path"));
    }

    /**
     * Writes straight into the fake's table, bypassing the plugin, with a fixed size of 7 bytes.
     */
    private void insertDocument(String path, String mime, long modified) {
        ContentValues row = new ContentValues();
        row.put("_data", path);
        row.put("_display_name", new File(path).getName());
        row.put("_size", 7L);
        row.put("date_modified", modified);
        row.put("mime_type", mime);
        media.db.insert("files", null, row);
    }

    @Test
    public void saveContactInfoInsertsOneContactWithItsNumbers() {
        // Replaces the contacts authority with a fake that records each inserted URI and row and
        // can be set to deny.
        FakeContactsProvider contacts = Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);

        // The mobile is trimmed, while the blank mobile2 and the null phone2 are skipped, leaving
        // two numbers.
        Reply reply = call("saveContactInfo", "fullName", "Sara Karimi", "mobile", " 09120000001 ", "mobile2", "  ",
                "phone", "02100000002", "phone2", null);

        assertEquals("saved", reply.value);
        // Four rows: one raw contact, one name row and two phone rows, with the name linked to raw
        // contact id 1.
        assertEquals(4, contacts.rows.size());
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, contacts.uris.get(0));
        assertEquals("Sara Karimi", contacts.rows.get(1).getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
        assertEquals(1L, (long) contacts.rows.get(1).getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
        assertEquals("09120000001", contacts.rows.get(2).getAsString(Phone.NUMBER));
        assertEquals(Phone.TYPE_MOBILE, (int) contacts.rows.get(2).getAsInteger(Phone.TYPE));
        assertEquals("02100000002", contacts.rows.get(3).getAsString(Phone.NUMBER));
        assertEquals(Phone.TYPE_HOME, (int) contacts.rows.get(3).getAsInteger(Phone.TYPE));

        contacts.denied = true;
        assertEquals("CONTACT_PERMISSION_DENIED", call("saveContactInfo", "fullName", "X").error);
    }

    /** The review library's own test double, recording the launch of the review flow. */
    static class RecordingReviewManager extends FakeReviewManager {
        /**
         * Arguments of the last launchReviewFlow call, null until it runs.
         */
        Activity activity;
        ReviewInfo info;

        RecordingReviewManager(Context context) {
            super(context);
        }

        @Override
        public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
            this.activity = activity;
            this.info = info;
            // Recording first and then delegating keeps the fake's normal task as the result.
            return super.launchReviewFlow(activity, info);
        }
    }

    @Test
    public void askRatingLaunchesTheReviewFlowOverTheCurrentActivity() {
        RecordingReviewManager manager = new RecordingReviewManager(app);
        // The plugin's review client uses this static double; tearDown clears it.
        ReviewClient.testManager = manager;
        // The plugin is expected to launch the flow over the App's currentActivity, which is set
        // on the next line.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((App) app).currentActivity = activity;

        Reply reply = call("askRating");

        assertSame(activity, manager.activity);
        // A non-null info shows the review request completed before the launch.
        assertTrue(manager.info != null);
        // The code hands no result to the review listener, so the Dart side gets no reply.
        assertFalse(reply.replied);
    }

    @Test
    public void askRatingWithoutThePlayStoreFailsTheRequestAndLaunchesNothing() {
        // Clears logs from earlier tests so only this call's failure is searched.
        ShadowLog.clear();

        // No double is set, so the plugin's review request fails here and is logged rather than
        // answered.
        Reply reply = call("askRating");

        assertFalse(reply.replied);
        ShadowLog.LogItem failure = null;
        // Keeps the last entry under the plugin's tag that carries a throwable; if none was
        // logged, failure stays null.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndroidUtilityPlugin")) {
            if (item.throwable != null) failure = item;
        }
        // The message is passed as the assertion message, so a mismatch shows the actual text; it
        // must hold error code -1 and end with the not-found code.
        assertTrue(failure.throwable.getMessage(),
                failure.throwable.getMessage().contains("Review Error(-1): ") && failure.throwable.getMessage().endsWith("#PLAY_STORE_NOT_FOUND)"));
    }

    @Test
    public void anUnknownMethodGetsNoReply() {
        // shareFile is not a method the plugin handles, and neither a result nor an error comes
        // back for it.
        assertFalse(call("shareFile", "path", "/x").replied);
    }
}
