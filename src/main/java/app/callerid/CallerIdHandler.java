/*
 * Links the Flutter channel to one pending call and to flags stored in the "caller_id"
 * preferences. The constructor registers a CallerIdCallHandler and then checks the launching
 * intent, so a call that started the activity is recorded at once. handleIncomingIntent records a
 * call and clearPendingCall removes it. invalidateCallerId marks the data invalid and cancels
 * shown notifications. getStatus collects role, permission, preference and notification state into
 * one map.
 */
package app.callerid;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import app.platform.RoleHelper;

import com.calmemex.android.MainActivity;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.a_2;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class CallerIdHandler {
  public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
  /**
   * Static, so every handler increments one shared counter.
   */
  public static final AtomicLong generation = new AtomicLong();
  public final MainActivity activity;
  public final MethodChannel channel;
  public a_2 pendingResult;

  public CallerIdHandler(MainActivity activity, MethodChannel channel) {
    this.activity = activity;
    this.channel = channel;
    channel.b(new CallerIdCallHandler(this, activity, 1));
    handleIncomingIntent(activity.getIntent());
  }

  public void handleIncomingIntent(Intent intent) {
    // Only intents that carry a caller phone extra are handled.
    if (intent == null || !intent.hasExtra("calmemex.caller.phone")) return;
    // Any earlier pending call is overwritten with a fresh random id and the current time. commit
    // writes synchronously, so the values are stored before the channel is told.
    getPrefs(activity)
        .edit()
        .putString("pendingId", UUID.randomUUID().toString())
        .putString("pendingPhone", intent.getStringExtra("calmemex.caller.phone"))
        .putString("pendingAccount", intent.getStringExtra("calmemex.caller.account"))
        .putLong("pendingAt", System.currentTimeMillis())
        .commit();
    // Removing the extras makes a second pass over the same intent return at the hasExtra check,
    // instead of recording the call again.
    intent.removeExtra("calmemex.caller.phone");
    intent.removeExtra("calmemex.caller.account");
    channel.a("pendingCall", null, null);
  }

  public void clearPendingCall() {
    getPrefs(activity)
        .edit()
        .remove("pendingId")
        .remove("pendingPhone")
        .remove("pendingAccount")
        .remove("pendingAt")
        .commit();
  }

  public void invalidateCallerId() {
    // The generation is bumped before valid is written as false. Then every active notification
    // with id 7401 is cancelled by its own tag, so tagged notifications match as well.
    generation.incrementAndGet();
    Context context = activity;
    getPrefs(context).edit().putBoolean("valid", false).commit();
    NotificationManager manager = context.getSystemService(NotificationManager.class);
    for (StatusBarNotification notification : manager.getActiveNotifications()) {
      if (notification.getId() == 7401)
        manager.cancel(notification.getTag(), notification.getId());
    }
  }

  public HashMap getStatus() {
    HashMap<String, Object> status = new HashMap<>();
    Context context = activity;
    // Role checks run only on API 29 (Q) or later. "role" is false whenever "supported" is false.
    boolean supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && RoleHelper.isRoleAvailable(context.getSystemService(RoleManager.class));
    status.put("supported", supported);
    status.put("role", supported && RoleHelper.isRoleHeld(context.getSystemService(RoleManager.class)));
    // Mode 0 is MODE_PRIVATE, so this is the same file that getPrefs opens.
    status.put("enabled", context.getSharedPreferences("caller_id", 0).getBoolean("enabled", false));
    status.put("valid", context.getSharedPreferences("caller_id", 0).getBoolean("valid", false));
    status.put("updated", context.getSharedPreferences("caller_id", 0).getLong("updated", 0L));
    status.put("contacts", context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);
    // Creating the channel first keeps getNotificationChannel from returning null. For a channel
    // that already exists, the platform keeps the user's importance, so one the user turned off
    // still reads IMPORTANCE_NONE.
    createNotificationChannel(context);
    NotificationManager manager = context.getSystemService(NotificationManager.class);
    boolean notifications = manager.areNotificationsEnabled()
        && manager.getNotificationChannel("calmemex_caller_id").getImportance()
            != NotificationManager.IMPORTANCE_NONE;
    status.put("notifications", notifications);
    return status;
  }

  public static SharedPreferences getPrefs(Context context) {
    return context.getSharedPreferences("caller_id", Context.MODE_PRIVATE);
  }

  public static void createNotificationChannel(Context context) {
    NotificationChannel notificationChannel =
        new NotificationChannel(
            "calmemex_caller_id", "شناسایی تماس نمونه", NotificationManager.IMPORTANCE_HIGH);
    notificationChannel.setDescription("نمایش فایل‌های مرتبط با تماس ورودی");
    // High importance but no sound. Private lock-screen visibility hides the content on a secure
    // lock screen.
    notificationChannel.setSound(null, null);
    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    context.getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
  }
}
