/*
 * Takes a reminder from creation through to its notification on real screens. AddRemind saves one
 * at the current hour and minute, returns result 4 and starts ReminderService, and Remind then
 * lists it both under today and under all. The service's private timer task is built by reflection
 * and run once, in place of its timer, and it posts one notification whose tap opens ShowRemind
 * for the reminder. ShowRemind's button then removes the reminder from the local database.
 */
package com.calmemex.android.g3more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.Activities.AddRemind;
import com.calmemex.android.Activities.Remind;
import com.calmemex.android.Activities.ShowRemind;
import com.calmemex.android.Database.NoteEntity;
import com.calmemex.android.R;
import com.calmemex.android.Services.ReminderService;
import com.calmemex.android.Views.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.Calendar;
import java.util.List;

/**
 * A reminder saved for now is listed under today and all, and at its time the reminder service
 * shows its notification, whose tap opens ShowRemind.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindTest extends ScreenTest {

    @Test
    public void reminderIsListedAndNotifiedAtItsTime() throws Exception {
        AddRemind add = Robolectric.buildActivity(AddRemind.class).setup().get();
        ((EditText) add.findViewById(R.id.title)).setText("visit");
        ((EditText) add.findViewById(R.id.content)).setText("flat on 5th street");
        Calendar now = Calendar.getInstance();
        TimePicker time = add.findViewById(R.id.time_picker);
        // The time is set to the current hour and minute, so the reminder counts as today's and is
        // already due when the service checks.
        time.setHour(now.get(Calendar.HOUR_OF_DAY));
        time.setMinute(now.get(Calendar.MINUTE));
        add.findViewById(R.id.btn).performClick();
        // AddRemind sets result code 4 once the reminder is saved.
        waitFor(() -> shadowOf(add).getResultCode() == 4);
        assertEquals(ReminderService.class.getName(), shadowOf(add).getNextStartedService().getComponent().getClassName());

        Remind remind = Robolectric.buildActivity(Remind.class).setup().get();
        RecyclerView list = remind.findViewById(R.id.list);
        // The default list holds the reminder, since it is today's.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("visit", ((TextView) row(list, 0).findViewById(R.id.row_title)).getText().toString());
        remind.findViewById(R.id.all).performClick();
        // Switching to all must still show the same single reminder.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        // The row opens AddRemind for result; building it from that intent checks the saved title
        // and minute reach the editor.
        AddRemind editor = Robolectric.buildActivity(AddRemind.class, shadowOf(remind).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("visit", ((EditText) editor.findViewById(R.id.title)).getText().toString());
        assertEquals(now.get(Calendar.MINUTE), ((TimePicker) editor.findViewById(R.id.time_picker)).getMinute());

        // the service's check, as its timer runs it
        ReminderService service = Robolectric.buildService(ReminderService.class).create().get();
        // onStartCommand runs before the task, so the service is started as it would be before its
        // timer fires.
        service.onStartCommand(new Intent(), 0, 1);
        Class<?> task = Class.forName(ReminderService.class.getName() + "$ReminderTimerTask");
        // ReminderTimerTask is an inner class, so its constructor takes the service as the
        // enclosing instance; it is private, hence setAccessible.
        Constructor<?> make = task.getDeclaredConstructor(ReminderService.class);
        make.setAccessible(true);
        ((Runnable) make.newInstance(service)).run();
        service.onDestroy();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is posted, for the one reminder that is due.
        assertEquals(1, shown.size());
        assertEquals("visit", shadowOf(shown.get(0)).getContentTitle().toString());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(ShowRemind.class.getName(), tap.getComponent().getClassName());

        // The id in the tap intent identifies the reminder that the delete below must remove.
        long id = tap.getLongExtra("id", 0);
        ShowRemind show = Robolectric.buildActivity(ShowRemind.class, tap).setup().get();
        assertEquals("flat on 5th street", ((TextView) show.findViewById(R.id.content)).getText().toString());
        show.findViewById(R.id.btn).performClick();
        // After ShowRemind's button, the reminder is gone from the local database.
        assertNull(NoteEntity.find(context, id));
    }
}
