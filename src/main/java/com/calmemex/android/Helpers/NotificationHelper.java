package com.calmemex.android.Helpers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calmemex.android.Items.PairItem;
import com.calmemex.android.R;
import com.calmemex.android.utils.PairStore;

/**
 * g3's notifier: the app's notification helper with the form g3's services call, a notification id
 * given as text and a flag for sound and vibration.
 */
public class NotificationHelper extends notification.NotificationHelper {

    private final Context context;

    public NotificationHelper(Context context) {
        super(context);
        this.context = context.getApplicationContext();
    }

    /** True while the stored login flag is "true", as the reminder service reads it. */
    public static boolean isLoggedIn(Context context) {
        PairItem item = PairStore.get("is_login", context);
        return item != null && "true".equals(item.getValue());
    }

    public void show(String title, String text, String notificationId, Intent intent, boolean alert) {
        int id = notificationId == null || notificationId.isEmpty() ? (int) System.currentTimeMillis() : notificationId.hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notify_remind)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setDefaults(alert ? NotificationCompat.DEFAULT_ALL : 0)
                .setAutoCancel(true);
        try {
            NotificationManagerCompat.from(context).notify(id, builder.build());
        } catch (SecurityException e) {
            // POST_NOTIFICATIONS not granted: nothing is shown
            e.printStackTrace();
        }
    }
}
