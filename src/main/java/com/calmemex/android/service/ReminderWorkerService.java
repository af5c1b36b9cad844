package com.calmemex.android.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import be.AppState;
import be.ExportState;
import be.UiUtils;

import com.calmemex.android.activity.Splash;
import com.calmemex.android.database.Remind;
import com.calmemex.android.database.Remind_;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.UrlType;

import md.BaseEntity;

import io.objectbox.query.QueryBuilder;

import java.util.List;

import notification.NotificationHelper;

public class ReminderWorkerService extends Worker
{
    public ReminderWorkerService( @NonNull Context appContext, @NonNull WorkerParameters params )
    {
        super( appContext, params );
    }

    /**
     * With no session or no active user, reminders are stopped and success is returned without
     * calling scheduleReminders. Any exception returns failure, which leaves the stored check time
     * unchanged and skips rescheduling.
     */
    @NonNull
    @Override
    public Result doWork()
    {
        try
        {
            // Get context of this application
            Context context = getApplicationContext();

            // Get url type
            UrlType urlType = ExportState.urlType;

            // Checking if session is null
            if( AppState.connection == null )
            {
                // Stop all reminders
                UiUtils.stopReminders( context );

                return Result.success();
            }
            else
            if( User.findActive() == null )
            {
                // Stop all reminders
                UiUtils.stopReminders( context );

                return Result.success();
            }
            else
            {
                // Make a storage needed for app
                SharedPreferences storage = context.getSharedPreferences( "com.calmemex.android.config", Context.MODE_PRIVATE );

                // Get last reminders check time
                long last_reminder_check_date = storage.getLong( "last_reminder_check_date", 0 );

                // If there is no last check date we overwrite it with system time minus 1 minute
                if( last_reminder_check_date <= 0 )
                    last_reminder_check_date = System.currentTimeMillis() - 60 * 1000;

                // Make a now time for current check time
                long now = System.currentTimeMillis();

                // Finding logged user to load reminders
                User user = User.findActive();
                // The query gets last_reminder_check_date and now. On the first run the start is
                // one minute back, so now 1,000,000 ms gives 940,000. If the user is gone by now,
                // the query is skipped but the check time still advances.
                if( user != null )
                {
                    // Make a query for reminders
                    QueryBuilder<Remind> where = BaseEntity.query( Remind.class );
                    where.equal( Remind_.userId, user.id );
                    where.between( Remind_.alarmDate, last_reminder_check_date, now );

                    // Get reminders
                    List<Remind> reminds = where.build().find();

                    // If find something
                    if( reminds.size() > 0 )
                    {
                        // Open this app activity when click on reminder
                        Intent intent = new Intent( context, Splash.class );
                        // Starting an activity from outside an activity context requires a new
                        // task.
                        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

                        // Sending notification to user
                        NotificationHelper notificationHelper = new NotificationHelper( context );
                        // The text carries only the number of matched reminders.
                        notificationHelper.show( "یادآور یادداشت", "برای امروز " + reminds.size() + " یادداشت ثبت شده است.", intent );
                    }
                }

                // Store current check time
                storage.edit().putLong( "last_reminder_check_date", now ).apply();
            }

            // Restart reminder service
            UiUtils.scheduleReminders( context );

            return Result.success();
        }
        catch( Exception e )
        {
            // Show error
            e.printStackTrace();

            return Result.failure();
        }
    }
}
