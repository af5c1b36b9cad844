/*
 * Drives the image picker through its channel on a Robolectric MainActivity, acting as the system
 * picker by answering the activity-for-result it starts. Each test gets a fresh 400 by 300 PNG in
 * a temporary folder as the picked file. The tests check three things: a pick is scaled into the
 * cache and copied under the external files folder; a cancel replies null and lets a new pick
 * start; a result delivered to a recreated activity is kept until one retrieve call hands it over.
 */
package app.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.testing.ChannelReply;
import engine.EngineMessenger;
import com.calmemex.android.MainActivity;
import host.HostActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerPluginTest {
    static final String CHANNEL = "calmemex/image_picker";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Uri photo;

    @Before
    public void setUp() throws Exception {
        File file = tmp.newFile("photo.png");
        // 400 by 300 is a 4:3 ratio, so capping the width at 100 gives a height of 75 in the first
        // test.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
        photo = Uri.fromFile(file);
    }

    static HostActivity start() {
        // setup takes the activity through its lifecycle up to resumed, so the channel can be
        // called right away.
        HostActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    @Test
    public void pickedImageIsCopiedScaledAndItsPathReplied() throws Exception {
        HostActivity activity = start();
        ChannelReply reply = new ChannelReply();
        activity.getEngineBinding().messenger().call(CHANNEL, "pickImage", Map.of("maxWidth", 100.0, "imageQuality", 80), reply);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Hands the picker's result back as the chosen file's URI, and the plugin replies only
        // after receiving it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));

        String path = (String) reply.await().value;
        assertEquals(new File(activity.getCacheDir(), "scaled_photo.png").getPath(), path);
        BufferedImage scaled = ImageIO.read(new File(path));
        assertEquals(100, scaled.getWidth());
        assertEquals(75, scaled.getHeight());
        assertTrue(new File(activity.getExternalFilesDir(null), "image_picker/photo.png").exists());
    }

    @Test
    public void cancelledPickRepliesNullAndAnotherPickCanStart() throws Exception {
        HostActivity activity = start();
        EngineMessenger messenger = activity.getEngineBinding().messenger();
        ChannelReply cancelled = new ChannelReply();
        messenger.call(CHANNEL, "pickImage", Map.of(), cancelled);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // A cancel carries no data intent.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals("success", cancelled.await().kind);
        assertNull(cancelled.value);

        // A second pick must start a new picker, showing that the cancelled request no longer
        // blocks it.
        messenger.call(CHANNEL, "pickImage", Map.of(), new ChannelReply());
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void pickArrivingAfterRecreationIsSavedAndRetrievedOnce() throws Exception {
        HostActivity first = start();
        first.getEngineBinding().messenger().call(CHANNEL, "pickImage", Map.of(), new ChannelReply());
        int requestCode = shadowOf(first).getNextStartedActivityForResult().requestCode;

        // A new activity plays the recreated one and receives the result under the request code
        // that the first activity issued.
        HostActivity recreated = start();
        recreated.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(photo));
        ChannelReply.settle(300);
        EngineMessenger messenger = recreated.getEngineBinding().messenger();
        ChannelReply saved = new ChannelReply();
        messenger.call(CHANNEL, "retrieve", null, saved);
        String copy = new File(recreated.getExternalFilesDir(null), "image_picker/photo.png").getPath();
        assertEquals(List.of(copy), ((Map<?, ?>) saved.await().value).get("paths"));
        ChannelReply again = new ChannelReply();
        messenger.call(CHANNEL, "retrieve", null, again);
        // The second retrieve replies null, so a saved pick is handed out only once.
        assertNull(again.await().value);
    }
}
