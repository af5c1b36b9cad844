/*
 * Checks that a share call opens the system chooser around a send intent carrying the text, and
 * that the reply to the call waits for the chooser's result.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.testing.ChannelReply;
import dev.fluttercommunity.plus.share.SharePlusPendingIntent;
import com.calmemex.android.MainActivity;
import host.HostActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SharePluginTest {
    @Test
    public void shareSheetResultComesBackToTheCaller() throws Exception {
        HostActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChannelReply reply = new ChannelReply();
        // The reply stays open while the chooser is shown; only the result fed in below settles
        // it.
        activity.getEngineBinding().messenger().call("calmemex/share", "share", Map.of("text", "See the file"), reply);
        ShadowActivity.IntentForResult sheet = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, sheet.intent.getAction());
        // The chooser wraps the actual send intent as EXTRA_INTENT, which is where the shared text
        // lives.
        assertEquals("See the file", ((Intent) sheet.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).receiveResult(sheet.intent, Activity.RESULT_OK, null);
        assertEquals(SharePlusPendingIntent.a, reply.await().value);
    }
}
