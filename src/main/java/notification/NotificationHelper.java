package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calmemex.android.R;

/** Posts the app's notifications on its reminder channel; a tap starts the given intent. */
public class NotificationHelper {

    public static final String CHANNEL_ID = "calmemex_reminders";

    private static int nextId = 1;

    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    this.context.getString(R.string.reminder_channel_remind), NotificationManager.IMPORTANCE_DEFAULT);
            this.context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public void show(String title, String text, Intent intent) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notify_remind)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        try {
            NotificationManagerCompat.from(context).notify(nextId++, builder.build());
        } catch (SecurityException e) {
            // POST_NOTIFICATIONS not granted: nothing is shown
            e.printStackTrace();
        }
    }

    // g3 (Services/MyFirebaseMessagingService, Services/ReminderService): a numeric id text names the
    // notification (a later one with the same id replaces it), an empty one takes the next id; an
    // urgent one is shown at high priority.
    public void show(String title, String text, String notificationId, Intent intent, boolean urgent) {
        int id = notificationId.isEmpty() ? nextId++ : Integer.parseInt(notificationId);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notify_remind)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setPriority(urgent ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);
        try {
            NotificationManagerCompat.from(context).notify(id, builder.build());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /** g3: whether an account is signed in (its stored login). */
    public static boolean isLoggedIn(Context context) {
        return com.calmemex.android.utils.AppUtils.isLoggedIn(context);
    }
}
