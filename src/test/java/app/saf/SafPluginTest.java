/*
 * Drives the storage-access plugin through the engine messenger against a documents provider
 * backed by a temporary folder, checking both the channel replies and the files on disk. setUp
 * points the provider at a fresh folder and starts the activity; most tests then play the folder
 * picker so the tree is granted before any document call. The stream test reads the messenger's
 * record of sent messages instead of replies.
 */
package app.saf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.net.Uri;
import android.provider.DocumentsContract;

import app.testing.ChannelReply;
import app.testing.FdImageDecoderShadow;
import app.testing.FolderDocumentsProvider;
import engine.EngineMessenger;
import com.calmemex.android.MainActivity;
import host.HostActivity;

import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SafPluginTest {
    /**
     * Channel for one-off document calls; EVENTS is the stream channel, driven with listen and
     * cancel, whose output shows up among the sent messages.
     */
    static final String FILES = "com.example.plugins/saf/documentfile";
    static final String EVENTS = "com.example.plugins/saf/event/documentfile";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File base;
    HostActivity activity;
    EngineMessenger messenger;
    /**
     * Tree URI for the provider's root document, whose id is "root"; document URIs in these tests
     * are built under it with ids such as "root/a.txt".
     */
    final String tree = DocumentsContract.buildTreeDocumentUri(FolderDocumentsProvider.AUTHORITY, "root").toString();

    @Before
    public void setUp() throws Exception {
        base = tmp.newFolder("storage");
        FolderDocumentsProvider.install(base);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        messenger = activity.getEngineBinding().messenger();
    }

    /**
     * Sends one call with arguments given as alternating keys and values, e.g. call(FILES,
     * "getContent", "uri", u) sends {uri: u}, then waits for the reply; an odd count throws on the
     * missing value and a repeated key keeps its last value.
     */
    ChannelReply call(String channel, String method, Object... keyValues) throws InterruptedException {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) args.put((String) keyValues[i], keyValues[i + 1]);
        ChannelReply reply = new ChannelReply();
        messenger.call(channel, method, args, reply);
        return reply.await();
    }

    /** Plays the folder picker: the user picks the provider's root, and the tree comes back granted. */
    void pickTree() throws InterruptedException {
        ChannelReply reply = new ChannelReply();
        // The call must go out first: it starts the picker activity that the next line fetches,
        // and its reply stays open until the result arrives.
        messenger.call(FILES, "openDocumentTree", null, reply);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(tree)));
        assertEquals(tree, reply.await().value);
    }

    @Test
    public void grantedTreeDocumentsAreListedCreatedWrittenReadRenamedAndDeleted() throws Exception {
        pickTree();
        // Both are created under the tree URI itself, so they get ids "root/photos" and
        // "root/a.txt" and sit directly in the base folder.
        Map<?, ?> folder = (Map<?, ?>) call(FILES, "createDirectory", "parentUri", tree, "displayName", "photos").value;
        assertEquals(true, folder.get("isDirectory"));
        assertTrue(new File(base, "photos").isDirectory());
        ChannelReply r = call(FILES, "createFile", "parentUri", tree, "mimeType", "text/plain",
                "displayName", "a.txt", "content", "hello".getBytes());
        Map<?, ?> file = (Map<?, ?>) r.value;
        assertEquals("a.txt", file.get("name"));
        assertEquals("hello", new String(Files.readAllBytes(new File(base, "a.txt").toPath())));
        String uri = (String) file.get("uri");

        // Writing replaces the content: the read that follows returns only the new bytes, not
        // "hello" plus them.
        assertEquals(true, call(FILES, "writeToFile", "uri", uri, "content", "new".getBytes()).value);
        assertArrayEquals("new".getBytes(), (byte[]) call(FILES, "getContent", "uri", uri).value);

        List<String> names = new ArrayList<>();
        // Listing order comes from the folder on disk and is not fixed, so the names are sorted
        // before comparing.
        for (Object o : (List<?>) call(FILES, "listFiles", "uri", tree).value) names.add((String) ((Map<?, ?>) o).get("name"));
        names.sort(null);
        assertEquals(List.of("a.txt", "photos"), names);

        // Renaming gives the document a new id, so the delete must use the URI from the rename
        // reply, not the old one.
        Map<?, ?> renamed = (Map<?, ?>) call(FILES, "renameTo", "uri", uri, "displayName", "b.txt").value;
        assertEquals("b.txt", renamed.get("name"));
        assertTrue(new File(base, "b.txt").exists());
        assertEquals(true, call(FILES, "delete", "uri", renamed.get("uri")).value);
        assertFalse(new File(base, "b.txt").exists());
    }

    @Test
    public void eventStreamReportsTheFolderAndEndsAndNothingAfterCancel() throws Exception {
        pickTree();
        Files.write(new File(base, "one.txt").toPath(), new byte[] {1});
        Files.write(new File(base, "two.txt").toPath(), new byte[] {2});
        Map<String, Object> args = Map.of("uri", tree);
        messenger.call(EVENTS, "listen", args, new ChannelReply());
        // The stream sends its events with no reply to await, so the looper is run for 300 ms to
        // let them arrive.
        ChannelReply.settle(300);
        List<String> events = new ArrayList<>();
        for (EngineMessenger.Sent sent : messenger.sent()) {
            if (!sent.channel.equals(EVENTS)) continue;
            events.add(sent.method.equals("success") ? (String) ((Map<?, ?>) sent.arguments).get("name") : sent.method);
        }
        // The end marker must come third, after both files; it is removed before sorting because
        // the two file events may arrive in either order.
        assertEquals("endOfStream", events.get(2));
        events.remove(2);
        events.sort(null);
        assertEquals(List.of("one.txt", "two.txt"), events);

        // Counts everything sent so far, so the check below catches any event the second listen
        // sends once cancelled.
        int before = messenger.sent().size();
        messenger.call(EVENTS, "listen", args, new ChannelReply());
        messenger.call(EVENTS, "cancel", null, new ChannelReply());
        ChannelReply.settle(300);
        assertEquals(before, messenger.sent().size());
    }

    @Test
    public void callOnAnUngrantedTreeRepliesASecurityError() throws Exception {
        // No pickTree here, so the tree was never granted even though the provider and the file
        // exist.
        Files.write(new File(base, "a.txt").toPath(), new byte[] {1});
        String document = DocumentsContract.buildDocumentUriUsingTree(Uri.parse(tree), "root/a.txt").toString();
        ChannelReply reply = call(FILES, "getContent", "uri", document);
        assertEquals("error", reply.kind);
        assertEquals("SecurityException", reply.errorCode);
    }

    @Test
    public void syncWithCacheMirrorsTheTreeIntoTheCacheFolder() throws Exception {
        pickTree();
        Files.write(new File(base, "a.txt").toPath(), "A".getBytes());
        new File(base, "sub").mkdir();
        Files.write(new File(base, "sub/b.txt").toPath(), "B".getBytes());
        File mirror = new File(activity.getExternalFilesDir(null), "mirror");
        mirror.mkdirs();
        Files.write(new File(mirror, "stale.txt").toPath(), new byte[] {0});

        assertEquals(true, call(FILES, "syncWithCache", "sourceTreeUriString", tree, "cacheDirectoryName", "mirror").value);
        assertFalse(new File(mirror, "stale.txt").exists());
        assertEquals("A", new String(Files.readAllBytes(new File(mirror, "a.txt").toPath())));
        assertEquals("B", new String(Files.readAllBytes(new File(mirror, "b.txt").toPath())));
    }

    @Test
    public void syncWithCacheFromAnUnansweredTreeRepliesNullAndKeepsTheCache() throws Exception {
        File mirror = new File(activity.getExternalFilesDir(null), "mirror");
        mirror.mkdirs();
        Files.write(new File(mirror, "kept.txt").toPath(), new byte[] {0});
        // No provider is installed for this authority, so the source tree cannot be read at all.
        String gone = DocumentsContract.buildTreeDocumentUri("gone.documents", "root").toString();

        ChannelReply reply = call(FILES, "syncWithCache", "sourceTreeUriString", gone, "cacheDirectoryName", "mirror");
        // The failure comes back as a success with a null value rather than an error, and the
        // existing cache file is left in place.
        assertEquals("success", reply.kind);
        assertEquals(null, reply.value);
        assertTrue(new File(mirror, "kept.txt").exists());
    }

    @Test
    @Config(shadows = FdImageDecoderShadow.class)
    public void documentThumbnailIsRepliedAsBase64PngWithItsSize() throws Exception {
        pickTree();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", new File(base, "pic.png"));
        String document = DocumentsContract.buildDocumentUriUsingTree(Uri.parse(tree), "root/pic.png").toString();
        // Thumbnails go over their own channel; the requested width and height are echoed back
        // next to the document URI.
        Map<?, ?> thumbnail = (Map<?, ?>) call("com.example.plugins/saf/documentscontract", "getDocumentThumbnail",
                "uri", document, "width", 40, "height", 20).value;
        assertEquals(document, thumbnail.get("uri"));
        assertEquals(40, thumbnail.get("width"));
        assertEquals(20, thumbnail.get("height"));
        assertTrue(Base64.decode((String) thumbnail.get("base64"), Base64.NO_WRAP).length > 0);
    }
}
