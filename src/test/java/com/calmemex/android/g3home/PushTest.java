/*
 * Feeds the push service built messages and checks what it does with each. Each message's "data"
 * field carries a numeric action, and the notification posted for it must open the screen tied to
 * that action when tapped. A receiver on three local broadcast actions records each broadcast,
 * with its boolean "result" extra when it has one. The test checks the full list of those
 * broadcasts and a stored rent-due flag once all four messages have been handled.
 */
package com.calmemex.android.g3home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calmemex.android.Activities.Notifications;
import com.calmemex.android.Activities.Remind;
import com.calmemex.android.Activities.RentDue;
import com.calmemex.android.Services.MyFirebaseMessagingService;
import com.calmemex.android.common.AppConfig;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** g3's push handler: a message's data names the screen its notification opens, and the local broadcasts go out. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The "data" entry is a JSON object whose "action" is the number, for example {"action": 7};
     * title and body go in as separate entries, the body derived from the title.
     */
    private static RemoteMessage message(int action, String title) {
        Map<String, String> data = new HashMap<>();
        data.put("data", "{\"action\": " + action + "}");
        data.put("title", title);
        data.put("body", "text of " + title);
        return new RemoteMessage.Builder("g3@push").setData(data).build();
    }

    /**
     * Notifications are matched by the title in their extras, and the class the tap opens comes
     * from the intent saved in the content PendingIntent. A missing title fails the test instead
     * of returning null.
     */
    private static String opened(MyFirebaseMessagingService service, String title) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications())
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE)))
                return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void pushedMessageShowsItsNotificationAndItsTapOpensTheScreenItsDataNames() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        List<String> broadcasts = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast is recorded as its action, plus ":true" or ":false" when it has a
                // "result" extra, so one string list captures both the order and the flags.
                broadcasts.add(intent.getAction() + (intent.hasExtra("result") ? ":" + intent.getBooleanExtra("result", false) : ""));
            }
        };
        for (String action : new String[]{AppConfig.ACTION_RENT_DUE, AppConfig.ACTION_BADGES_UPDATE, AppConfig.ACTION_OFFLINE_SYNC})
            LocalBroadcastManager.getInstance(service).registerReceiver(receiver, new IntentFilter(action));

        service.onMessageReceived(message(4, "remind"));
        assertEquals(Remind.class.getName(), opened(service, "remind"));
        service.onMessageReceived(message(7, "rent"));
        assertEquals(RentDue.class.getName(), opened(service, "rent"));
        // no account signed in: the notifications page itself
        service.onMessageReceived(message(14, "news"));
        // Action 14 with no account signed in leads to the Notifications screen.
        assertEquals(Notifications.class.getName(), opened(service, "news"));
        service.onMessageReceived(message(5, "synced"));
        // LocalBroadcastManager hands broadcasts to receivers through the main looper, so they
        // reach the list only after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Across all four messages, exactly these three broadcasts must arrive in this order, and
        // only the offline sync one carries a result (true).
        assertEquals(List.of(AppConfig.ACTION_RENT_DUE, AppConfig.ACTION_BADGES_UPDATE, AppConfig.ACTION_OFFLINE_SYNC + ":true"), broadcasts);
        assertTrue(com.calmemex.android.utils.PairStore.get("due_rent", service).getValue().equals("true"));
    }
}
