/*
 * Checks every 30 s for notes due around the current time and posts one notification per note
 * while the user is logged in. onStartCommand creates the Timer and schedules the first
 * ReminderTimerTask, and each task schedules the next one when it finishes. Checks are therefore
 * spaced 30 s after the previous one ends, not at a fixed rate. onDestroy cancels the timer and
 * starts the service again.
 */
package com.calmemex.android.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.calmemex.android.Activities.ShowRemind;
import com.calmemex.android.Database.NoteEntity;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.Helpers.NotificationHelper;
import com.calmemex.android.utils.PairStore;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReminderService extends Service
{
    private Timer timer;

    // End of the last checked window, so consecutive windows never overlap.
    private long lastWindowEnd;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        try
        {
            // If onStartCommand never ran, timer is null, and the resulting exception skips the
            // restart as well.
            timer.cancel();
            startService(new Intent(this , ReminderService.class));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {

        timer = new Timer();
        scheduleReminderCheck();
        Log.d("calmemex" , "service started");

        return super.onStartCommand(intent, flags, startId);
    }

    private class ReminderTimerTask extends TimerTask
    {

        @Override
        public void run()
        {
            // The window runs 30 s either side of now, starting no earlier than just after the
            // previous window. For example, now = 100000 ms covers 70000 to 130000.
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long windowStart = Math.max(currentTime - 30000, lastWindowEnd + 1);

            if (PairStore.get("is_login", ReminderService.this) != null &&
            PairStore.get("is_login", ReminderService.this).getValue().equals("true"))
            {
                // Agents query by agent id with type 2, other users by user id with type 1.
                // Continuing the window example, the next tick at 130000 covers 130001 to 160000.
                List<NoteEntity> entities = NoteEntity.
                        findBetween(ReminderService.this, windowStart, currentTime + 30000,
                                AppConfig.isAgent ? AppUtils.getLoginInfo(ReminderService.this).getAgent().getId() :
                                        AppUtils.getUser(ReminderService.this).getId(), AppConfig.isAgent ? 2 : 1);
                // Advances only while logged in; after a logged-out gap, now minus 30000 becomes
                // the larger start again.
                lastWindowEnd = currentTime + 30000;
                for (NoteEntity note : entities)
                {
                    Intent showRemind = new Intent(ReminderService.this , ShowRemind.class);
                    showRemind.putExtra("id" , note.getId());
                    new NotificationHelper(ReminderService.this).show(note.getTitle(), note.getContent(), "", showRemind, true);
                }
            }
            scheduleReminderCheck();
        }

    }

    private void scheduleReminderCheck()
    {
        timer.schedule(new ReminderTimerTask() , 30000);
    }
}
