/*
 * Turns push messages into in-app broadcasts and notifications, and saves refreshed device tokens
 * under "firebase_id". The message data map is parsed as JSON whose nested "data" string holds an
 * integer action. Actions 5 and 6 report an offline-sync result by local broadcast. Actions 4, 7
 * and 14 pick an activity and pass it to showNotification with the title, the body and a
 * time-based id. The stored "notification_enabled" pair gates only that notification step, and
 * unknown actions end with nothing shown.
 */
package com.calmemex.android.Services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calmemex.android.Activities.Notifications;
import com.calmemex.android.Activities.Remind;
import com.calmemex.android.Activities.RentDue;
import com.calmemex.android.Activities.Splash;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.common.AppConfig;
import notification.NotificationHelper;
import com.calmemex.android.utils.PairStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    /**
     * Replaced with a new NotificationHelper on every showNotification call; no other method here
     * reads it.
     */
    private NotificationHelper notifier;

    @Override
    public void onMessageReceived( RemoteMessage remoteMessage)
    {

        if (remoteMessage == null) return;

        try
        {

            JSONObject object = new JSONObject(remoteMessage.getData());
            Log.d("firebase*****", object.toString());
            // "data", "body" and "title" are all read before the action is known. A message
            // missing any of them, or carrying a non-integer action, throws into the catch and
            // does nothing, even for the sync actions that never use the text.
            JSONObject data = new JSONObject(object.getString("data"));
            String message = object.getString("body");
            String title = object.getString("title");

            Intent intent;
            String time;
            int action = data.getInt("action");
            // In each notifying branch, a stored value other than "true" returns before the
            // notification, while a missing pair lets it through.
            PairItem pairItem = PairStore.get("notification_enabled" , this);

            if (action == 4)
            {
                intent = new Intent( this , Remind.class );
                if (pairItem != null)
                {
                    if (!pairItem.getValue().equals("true")) return;
                }
                // The id is the Unix time in whole seconds as text, e.g. 1234567890123 ms gives
                // "1234567890", so two messages in the same second share an id.
                time  = System.currentTimeMillis() / 1000L + "";
            }

            else if (action == 5)
            {
                // Actions 5 and 6 differ only in the boolean "result" extra, and both end without
                // a notification.
                Intent success = new Intent(AppConfig.ACTION_OFFLINE_SYNC);
                success.putExtra("result", true);
                LocalBroadcastManager.getInstance(this).sendBroadcast(success);
                return;
            }

            else if (action == 6)
            {
                Intent failed = new Intent(AppConfig.ACTION_OFFLINE_SYNC);
                failed.putExtra("result", false);
                LocalBroadcastManager.getInstance(this).sendBroadcast(failed);
                return;
            }


            else if (action == 14)
            {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(AppConfig.ACTION_BADGES_UPDATE));

                if (pairItem != null)
                {
                    if (!pairItem.getValue().equals("true")) return;
                }

                if (NotificationHelper.isLoggedIn(this))
                    intent = new Intent( this , Splash.class ) ;
                else
                    intent = new Intent( this , Notifications.class );

                time  = System.currentTimeMillis() / 1000L + "";

            }

            else if (action == 7)
            {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(AppConfig.ACTION_RENT_DUE));

                // This broadcast and the "due_rent" flag are written before the preference check,
                // as the badge broadcast for action 14 is, so both take effect even with
                // notifications off.
                PairStore.put(PairItem.getInstance().setKey("due_rent").setValue("true"), this);
                intent = new Intent( this , RentDue.class );

                if (pairItem != null)
                {
                    if (!pairItem.getValue().equals("true")) return;
                }
                time  = System.currentTimeMillis() / 1000L + "";
            }


            else
            {
                return;
            }

            showNotification(this , title, message, time, intent);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void showNotification(Context context , String title , String message , String notificationId , Intent intent)
    {

        notifier = new NotificationHelper(context);

        // The intent is launched from outside any activity, so NEW_TASK is set; CLEAR_TASK makes
        // opening it clear the app's existing task first.
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK );

        notifier.show( title , message , notificationId , intent , false );

    }

    @Override
    public void onNewToken(String s)
    {
        super.onNewToken(s);
        saveFirebaseToken(s);
    }

    private void saveFirebaseToken(String token)
    {
        PairStore.put(PairItem.getInstance().setKey("firebase_id").setValue(token), this);

    }

}
