/*
 * Tests the video editor plugin by sending method calls over its channel through an EngineBinding
 * with the plugins registered, with no activity. Two small videos are written to the files folder
 * and their metadata is fed to the metadata retriever shadow. Most editing operations are checked
 * only for replying a new file with the expected name and folder that holds the input's bytes, and
 * for an error code on bad arguments. Replies may be set from other threads, so waiting idles the
 * main looper and polls a volatile done flag. The cancel test sets Z0.f0_2.hold to a latch, and
 * tearDown clears it.
 */
package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import engine.EngineBinding;
import io.flutter.plugin.common.MethodChannel;
import plugins.PluginRegistrant;

/** The video editor plugin, called through its channel as the Dart side calls it. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorPluginTest {
    /** A reply from the channel: the value, or the error code. */
    static final class Reply implements MethodChannel.Result {
        /**
         * volatile because another thread may set these while await polls; done is written last,
         * so once await reads true, value or error is already visible.
         */
        volatile boolean done;
        volatile Object value;
        volatile String error;

        public void c(Object result) {
            value = result;
            done = true;
        }

        public void b(String code, String message, Object details) {
            error = code;
            done = true;
        }

        /**
         * notImplemented is recorded as an error code, so assertions treat it like any other
         * failure.
         */
        public void a() {
            error = "notImplemented";
            done = true;
        }
    }

    private Context context;
    private EngineBinding binding;
    private File video;
    private File other;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        binding = new EngineBinding(context);
        PluginRegistrant.registerPlugins(binding);
        // video is landscape with no rotation, other is portrait with rotation 90; their name
        // lengths, 6 and 9, make their bytes differ.
        video = videoFile("in.mp4", 1920, 1080, "0");
        other = videoFile("other.mp4", 1080, 1920, "90");
    }

    @After
    public void tearDown() {
        // Resets the static field that the cancel test sets, so its latch does not carry into
        // later tests.
        Z0.f0_2.hold = null;
    }

    private File videoFile(String name, int width, int height, String rotation) throws IOException {
        File file = new File(context.getFilesDir(), name);
        // 4096 bytes filled with the name's length give a known size and content; the info test's
        // fileSize of 4096 comes from here.
        byte[] bytes = new byte[4096];
        Arrays.fill(bytes, (byte) name.length());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        String path = file.getAbsolutePath();
        // The shadow answers by path, so the plugin's retriever sees a 5000 ms video with the
        // given size and rotation.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation);
        return file;
    }

    private Reply call(String method, Object... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        // Arguments come as key, value pairs, for example videoPath, path, startTimeMs, 1000
        // making two entries; an odd count throws on the missing value, and a repeated key keeps
        // the later value.
        for (int i = 0; i < keysAndValues.length; i += 2) args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        Reply reply = new Reply();
        // The reply is returned without waiting, so callers wait on it with await.
        binding.messenger().call(PluginHolder.CHANNEL, method, args, reply);
        return reply;
    }

    private static Reply await(Reply reply) throws InterruptedException {
        // Polls for up to 10 seconds, idling the main looper each round so that replies posted
        // there are delivered, then fails with "no reply" if done never became true.
        long end = System.currentTimeMillis() + 10000;
        while (!reply.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no reply", reply.done);
        return reply;
    }

    /** Replies a path to a new file named by the operation, with the input's content. */
    private void assertNewFile(Reply reply, File folder, String prefix) throws IOException {
        assertNull(reply.error);
        File out = new File((String) reply.value);
        assertEquals(folder, out.getParentFile());
        assertTrue(out.getName(), out.getName().startsWith(prefix));
        // The output is always compared against video, so only calls whose input is video fit this
        // check.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(out.toPath()));
    }

    private String[] cacheFiles(String prefix) {
        // Lists cache entries by name prefix, used to count an operation's output or temporary
        // files.
        return context.getCacheDir().list((dir, name) -> name.startsWith(prefix));
    }

    @Test
    public void infoRepliesDurationSizeAndRotation() throws Exception {
        Map<?, ?> info = (Map<?, ?>) await(call("getVideoInfo", "videoPath", other.getAbsolutePath())).value;
        assertEquals(5000L, info.get("duration"));
        assertEquals(1080, info.get("width"));
        assertEquals(1920, info.get("height"));
        assertEquals(90, info.get("rotation"));
        assertEquals(4096L, info.get("fileSize"));
        assertEquals("VIDEO_INFO_ERROR", await(call("getVideoInfo", "videoPath", "/no/such.mp4")).error);
    }

    @Test
    public void trimRepliesNewFileAndRejectsStartAfterEnd() throws Exception {
        assertNewFile(await(call("trimVideo", "videoPath", video.getAbsolutePath(), "startTimeMs", 1000, "endTimeMs", 3000)),
                context.getCacheDir(), "trimmed_video_");
        // The trim must also have sent at least one onProgress call back over the messenger.
        assertTrue(binding.messenger().sent().stream().anyMatch(s -> "onProgress".equals(s.method)));
        assertEquals("TRIM_ERROR", await(call("trimVideo", "videoPath", video.getAbsolutePath(), "startTimeMs", 3000, "endTimeMs", 1000)).error);
        // Only the successful trim leaves a file, so the rejected trim either created none or
        // removed its own.
        assertEquals(1, cacheFiles("trimmed_video_").length);
    }

    @Test
    public void cropRepliesNewFileAndRejectsUnknownRatio() throws Exception {
        assertNewFile(await(call("cropVideo", "videoPath", video.getAbsolutePath(), "aspectRatio", "1:1")),
                context.getCacheDir(), "cropped_");
        assertEquals("CROP_ERROR", await(call("cropVideo", "videoPath", video.getAbsolutePath(), "aspectRatio", "square")).error);
    }

    @Test
    public void rotateRepliesNewFileAndRejectsOddAngle() throws Exception {
        assertNewFile(await(call("rotateVideo", "videoPath", video.getAbsolutePath(), "rotationDegrees", 90)),
                context.getCacheDir(), "rotated_");
        assertEquals("ROTATE_ERROR", await(call("rotateVideo", "videoPath", video.getAbsolutePath(), "rotationDegrees", 45)).error);
    }

    @Test
    public void flipRepliesNewFile() throws Exception {
        assertNewFile(await(call("flipVideo", "videoPath", video.getAbsolutePath(), "flipDirection", "horizontal")),
                context.getCacheDir(), "flip_video_");
    }

    @Test
    public void speedRepliesNewFileAndRejectsZero() throws Exception {
        assertNewFile(await(call("adjustSpeed", "videoPath", video.getAbsolutePath(), "speed", 2.0)),
                context.getCacheDir(), "speed_adjusted_video_");
        assertEquals("ADJUST_SPEED_ERROR", await(call("adjustSpeed", "videoPath", video.getAbsolutePath(), "speed", 0.0)).error);
    }

    @Test
    public void compressRepliesNewFileInTheEditorFolder() throws Exception {
        assertNewFile(await(call("compressVideo", "videoPath", video.getAbsolutePath(), "targetHeight", 720)),
                context.getExternalFilesDir("easy_video_editor"), "VID_");
        // Compress writes to the external easy_video_editor folder with a VID_ prefix rather than
        // to the cache, and a target height of 0 is refused.
        assertEquals("COMPRESS_ERROR", await(call("compressVideo", "videoPath", video.getAbsolutePath(), "targetHeight", 0)).error);
    }

    @Test
    public void mergeRepliesNewFile() throws Exception {
        assertNewFile(await(call("mergeVideos", "videoPaths", Arrays.asList(video.getAbsolutePath(), other.getAbsolutePath()))),
                context.getCacheDir(), "merged_");
        // One missing input fails the whole merge.
        assertEquals("MERGE_ERROR", await(call("mergeVideos", "videoPaths", Arrays.asList(video.getAbsolutePath(), "/no/such.mp4"))).error);
    }

    /** With a readable video and audio track, extracting keeps only the audio and removing only the video. */
    @Test
    public void extractAndRemoveAudioKeepOneTrack() throws Exception {
        // The extractor shadow is keyed by a DataSource for the same path, giving a 3000-byte
        // video track of 2s and a 1000-byte audio track of 1s, so each output can be matched to
        // exactly one track.
        DataSource source = DataSource.toDataSource(video.getAbsolutePath());
        byte[] picture = new byte[3000];
        Arrays.fill(picture, (byte) 2);
        byte[] sound = new byte[1000];
        Arrays.fill(sound, (byte) 1);
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 1920, 1080), picture);
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), sound);
        Reply extracted = await(call("extractAudio", "videoPath", video.getAbsolutePath()));
        assertTrue((String) extracted.value, new File((String) extracted.value).getName().startsWith("extracted_audio_"));
        assertArrayEquals(sound, Files.readAllBytes(new File((String) extracted.value).toPath()));
        Reply muted = await(call("removeAudio", "videoPath", video.getAbsolutePath()));
        assertTrue((String) muted.value, new File((String) muted.value).getName().startsWith("muted_video_"));
        assertArrayEquals(picture, Files.readAllBytes(new File((String) muted.value).toPath()));
    }

    @Test
    public void cancelRepliesNullAndRemovesTheTemporaryFile() throws Exception {
        // The latch has a count of 1 and is never counted down here; the loop below waits until a
        // trimmed_video_ file exists while the trim reply is still pending.
        Z0.f0_2.hold = new CountDownLatch(1);
        Reply trim = call("trimVideo", "videoPath", video.getAbsolutePath(), "startTimeMs", 0, "endTimeMs", 3000);
        long end = System.currentTimeMillis() + 10000;
        while (cacheFiles("trimmed_video_").length == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        String[] written = cacheFiles("trimmed_video_");
        assertEquals(1, written.length);
        assertFalse(trim.done);

        // cancelOperation replies true, then the pending trim replies success with a null value
        // and its partial file gone.
        assertEquals(true, await(call("cancelOperation")).value);
        await(trim);
        assertNull(trim.error);
        assertNull(trim.value);
        assertEquals(0, cacheFiles("trimmed_video_").length);
    }

    @Test
    public void thumbnailRepliesJpegFileAndFrameRepliesPixels() throws Exception {
        Bitmap frame = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        // 0xFF336699 is opaque with red 0x33, green 0x66 and blue 0x99, so getFrame's first pixel
        // should read 33 66 99 FF in RGBA order.
        frame.eraseColor(0xFF336699);
        // The frame is keyed at 1,000,000 microseconds, matching the positionMs of 1000 sent
        // below.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1_000_000L, frame);
        Reply thumbnail = await(call("generateThumbnail", "videoPath", video.getAbsolutePath(), "positionMs", 1000, "width", 80));
        File jpeg = new File((String) thumbnail.value);
        assertTrue(jpeg.getName().endsWith(".jpg"));
        assertNotEquals(0, jpeg.length());

        Map<?, ?> pixels = (Map<?, ?>) await(call("getFrame", "videoPath", video.getAbsolutePath(), "positionMs", 1000)).value;
        assertEquals(160, pixels.get("width"));
        assertEquals(90, pixels.get("height"));
        byte[] rgba = (byte[]) pixels.get("bytes");
        // Four bytes per pixel: 160 × 90 × 4 = 57,600 bytes.
        assertEquals(160 * 90 * 4, rgba.length);
        assertArrayEquals(new byte[] {0x33, 0x66, (byte) 0x99, (byte) 0xFF}, Arrays.copyOf(rgba, 4));
        // A negative position replies FRAME_ERROR.
        assertEquals("FRAME_ERROR", await(call("getFrame", "videoPath", video.getAbsolutePath(), "positionMs", -1)).error);
    }
}
