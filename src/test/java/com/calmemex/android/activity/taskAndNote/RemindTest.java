/*
 * Robolectric tests of the notes, tasks and transactions screens against a local test backend.
 * setUp signs a phone number in on the backend, stores the matching current user, a theme and
 * settings, and connects AppState's socket. tearDown disconnects, stops the backend and closes the
 * box store. Tests open screens with open(), act on their views, and poll with waitFor, which runs
 * the main looper between checks so that replies posted there are handled. Results are checked
 * both in the local store and in the backend's records.
 */
package com.calmemex.android.activity.taskAndNote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.calmemex.android.R;
import com.calmemex.android.api.URL;
import com.calmemex.android.api.task.TaskModel;
import com.calmemex.android.database.ApplicationTheme;
import com.calmemex.android.database.Settings;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.UserType;
import com.calmemex.android.view.control.ZButton;
import com.calmemex.android.view.control.ZInputView;

import be.AppState;
import calendar.PersianCalendar;
import md.BaseEntity;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.TestBackend;

/** Notes, tasks and transactions of a signed-in account, saved and listed through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    private TestBackend server;
    private User user;

    @Before
    public void setUp() {
        // objectbox-linux serves only an x86_64 native library (GUIDE.md, "ObjectBox and Arm").
        String arch = System.getProperty("os.arch");
        // Assume skips every test of the class on other CPUs instead of failing them.
        Assume.assumeTrue(arch.equals("amd64") || arch.equals("x86_64"));
        // The backend listens on the port of the app's base URL, so the app's own requests reach
        // it. signIn supplies the user id and token that the local user copies below.
        server = TestBackend.start(java.net.URI.create(URL.BASE_URL).getPort()).signIn("09120000001");
        user = new User();
        user.serverId = server.userId;
        user.token = server.token;
        user.userType = UserType.USER;
        user.fullName = "Test";
        user.current = true;
        user.loggedIn = true;
        // The user is stored before refreshCurrentUser, so AppState can find it as the current
        // user.
        user.put();
        AppState.refreshCurrentUser();
        // the colours that the form views take from the settings' theme
        ApplicationTheme theme = new ApplicationTheme(0, "#e3f2fd", "#90caf9", "#0d47a1", "#1565c0", "#ff6d00", true);
        theme.save();
        Settings settings = new Settings();
        settings.applicationTheme.setTarget(theme);
        settings.save();
        AppState.notifyChanged();
        // the app is online before a screen sends (Splash connects at start)
        AppState.connection.connect();
        waitConnected();
    }

    @After
    public void tearDown() {
        // Each step checks for null because setUp may stop early, for example at the Assume, and
        // leave these unset.
        if (AppState.connection != null && AppState.connection.socket != null)
            AppState.connection.socket.disconnect();
        if (server != null)
            server.stop();
        if (AppState.boxStore != null)
            AppState.boxStore.close();
    }

    /**
     * Polls the condition for up to 15 s. Each round idles the main looper and sleeps 20 ms, so
     * work posted from other threads can run. It returns at the first true check and throws
     * AssertionError naming what it waited for if time runs out or the sleep is interrupted.
     */
    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void waitConnected() {
        waitFor("the connection", () -> AppState.connection.socket.connected());
    }

    private static <T extends android.app.Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // setup() brings the activity to the resumed state before the controller is returned.
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        controller.setup();
        return controller;
    }

    @Test
    public void reminderWithJalaliDateIsSavedAndListed() {
        Remind screen = open(Remind.class, null).get();
        waitConnected();
        ((ZInputView) screen.findViewById(R.id.title)).setText("Call the owner");

        // the date button opens the Jalali picker at the alarm time; today's Jalali date is chosen
        screen.findViewById(R.id.date_btn).performClick();
        // The picker is the latest dialog shown.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        PersianCalendar today = new PersianCalendar();
        today.setTimeInMillis(System.currentTimeMillis());
        PersianCalendar shown = new PersianCalendar();
        shown.setTimeInMillis(screen.alarmTime);
        // Only the Jalali year is compared, so the check does not depend on which day of the year
        // the test runs.
        assertEquals(today.year, shown.year);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the picker can change alarmTime, so alarmTime is read only after the looper
        // has idled.
        long alarm = screen.alarmTime;

        screen.findViewById(R.id.btn).performClick();
        // The screen finishes once the save is answered, so isFinishing marks that the note was
        // stored.
        waitFor("the saved note", screen::isFinishing);

        List<com.calmemex.android.database.Remind> stored = BaseEntity.findAll(com.calmemex.android.database.Remind.class);
        assertEquals(1, stored.size());
        assertEquals(alarm, stored.get(0).alarmDate);
        assertEquals("Call the owner", stored.get(0).title);
        Map<String, Object> note = server.records("note").get(0);
        assertEquals("Call the owner", note.get("title"));
        // The local row keeps the backend's _id as serverId, and that links the two records.
        assertEquals(stored.get(0).serverId, note.get("_id"));

        // listed on today's notes
        RemindList list = open(RemindList.class, null).get();
        // RemindList shows today's notes. With one note listed, the empty animation is hidden.
        waitFor("the notes", () -> list.reminds.size() == 1);
        assertEquals(stored.get(0).serverId, list.reminds.get(0).serverId);
        assertEquals(View.GONE, list.emptyAnimation.getVisibility());
    }

    @Test
    public void reminderWithoutTitleIsRefused() {
        Remind screen = open(Remind.class, null).get();
        waitConnected();
        // Without a title, this first save is refused and the screen stays open.
        screen.findViewById(R.id.btn).performClick();

        // sent again with a title, on the same connection: the answers come in order
        ((ZInputView) screen.findViewById(R.id.title)).setText("Visit");
        screen.findViewById(R.id.btn).performClick();
        waitFor("the saved note", screen::isFinishing);

        // Only the save with a title was stored, both on the backend and locally.
        assertEquals(1, server.records("note").size());
        assertEquals("Visit", server.records("note").get(0).get("title"));
        assertEquals(1, BaseEntity.count(com.calmemex.android.database.Remind.class));
    }

    @Test
    public void reminderOpenedFromTheListIsEditedNotAddedAgain() {
        Remind first = open(Remind.class, null).get();
        waitConnected();
        ((ZInputView) first.findViewById(R.id.title)).setText("Call the owner");
        first.findViewById(R.id.btn).performClick();
        waitFor("the saved note", first::isFinishing);
        // Remind opens an existing note by its local id, given in the "id" extra, not by serverId.
        long id = BaseEntity.findAll(com.calmemex.android.database.Remind.class).get(0).id;

        Remind screen = open(Remind.class, new Intent(RuntimeEnvironment.getApplication(), Remind.class).putExtra("id", id)).get();
        ((ZInputView) screen.findViewById(R.id.title)).setText("Call the tenant");
        screen.findViewById(R.id.btn).performClick();
        waitFor("the edited note", screen::isFinishing);

        // Editing updates the same backend record and the same local row: there is still one of
        // each, holding the new title.
        assertEquals(1, server.records("note").size());
        assertEquals("Call the tenant", server.records("note").get(0).get("title"));
        assertEquals(1, BaseEntity.count(com.calmemex.android.database.Remind.class));
        assertEquals("Call the tenant", BaseEntity.findAll(com.calmemex.android.database.Remind.class).get(0).title);
    }

    @Test
    public void completedTaskMovesToDone() {
        // The task is created on the backend before the list opens, so it is there when task_lt
        // switches the list to tasks.
        server.send("task_create", "title", "Send the contract", "body", "today", "assignedTo", new java.util.ArrayList<>());
        RemindList list = open(RemindList.class, null).get();
        waitConnected();
        list.findViewById(R.id.task_lt).performClick();
        waitFor("the open tasks", () -> list.tasks.size() == 1);
        TaskModel task = list.tasks.get(0);

        // showCompleteDialog opens a confirm dialog. Confirming it sets the task's backend status
        // to 1 and removes the task from the open list.
        list.showCompleteDialog(0);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitFor("the task to leave the open tasks", () -> list.tasks.isEmpty());
        assertEquals(1, server.records("task").get(0).get("status"));

        // second_sub_type switches the list to done tasks, where the same task appears, matched by
        // serverId.
        list.findViewById(R.id.second_sub_type).performClick();
        waitFor("the done tasks", () -> list.tasks.size() == 1);
        assertEquals(task.getServerId(), list.tasks.get(0).getServerId());
    }

    @Test
    public void transactionListListsTheAccountsTransactions() {
        // A transaction recorded directly on the backend, with its description, amount and
        // creation time.
        server.record("transaction", "desc", "Yearly plan", "pay", 500000, "create", 1700000000000L);
        com.calmemex.android.activity.user.TransactionList screen =
                open(com.calmemex.android.activity.user.TransactionList.class, null).get();
        waitFor("the transactions", () -> screen.transactions.size() == 1);
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.list);
        // A RecyclerView lays out no rows until it is measured and laid out, and
        // findViewByPosition would return null before that.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Yearly plan", ((com.calmemex.android.view.control.ZTextView) row.findViewById(R.id.desc)).getText().toString());
    }

    @Test
    public void taskRemovedInItsEditorLeavesTheList() {
        server.send("task_create", "title", "Call back", "body", "", "assignedTo", new java.util.ArrayList<>());
        RemindList list = open(RemindList.class, null).get();
        list.findViewById(R.id.task_lt).performClick();
        waitFor("the open tasks", () -> list.tasks.size() == 1);

        list.openTaskEditor(0);
        // openTaskEditor starts Task for a result. That intent is used to open a real Task
        // activity.
        Intent started = org.robolectric.Shadows.shadowOf(list).getNextStartedActivityForResult().intent;
        Task editor = open(Task.class, started).get();
        waitFor("the task in the form", () -> "Call back".equals(editor.titleInput.getText()));
        editor.findViewById(R.id.btn_delete).performClick();
        waitFor("the editor to close", editor::isFinishing);
        org.robolectric.shadows.ShadowActivity shadowEditor = org.robolectric.Shadows.shadowOf(editor);
        // Deleting closes the editor with result code -2000.
        assertEquals(-2000, shadowEditor.getResultCode());

        // Passing the editor's result code and intent back to the list removes the task from the
        // list. The backend no longer has it either.
        org.robolectric.Shadows.shadowOf(list).receiveResult(started, shadowEditor.getResultCode(), shadowEditor.getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(list.tasks.isEmpty());
        assertTrue(server.records("task").isEmpty());
    }

    @Test
    public void notesSearchKeepsTitlesThatHoldTheText() {
        // Two notes are saved straight to the store, due now and owned by the current user, so
        // both count among today's notes.
        for (String title : new String[]{"Call the owner", "Visit the flat"}) {
            com.calmemex.android.database.Remind note = new com.calmemex.android.database.Remind();
            note.title = title;
            note.alarmDate = System.currentTimeMillis();
            note.user.setTarget(user);
            note.save();
        }
        RemindList list = open(RemindList.class, null).get();
        waitFor("today's notes", () -> list.reminds.size() == 2);

        list.searchInput.setText("OWNER");
        waitFor("the search", () -> list.reminds.size() == 1);
        // The search ignores case: "OWNER" keeps only "Call the owner".
        assertEquals("Call the owner", list.reminds.get(0).title);

        // typed fast: the replies to the earlier texts are not listed
        list.searchInput.setText("t");
        list.searchInput.setText("th");
        list.searchInput.setText("OWNER");
        // Waiting a full second of wall time lets every reply arrive before the count is read. A
        // late reply for "t" or "th" would show up here as more than one note.
        long settled = System.currentTimeMillis() + 1000;
        waitFor("the replies", () -> System.currentTimeMillis() > settled);
        assertEquals(1, list.reminds.size());
    }
    @Test
    public void reminderWorkerNotifiesOnceWhenANoteFallsDue() {
        long now = System.currentTimeMillis();
        // One note fell due 30 s ago and one falls due in 10 minutes.
        for (long alarm : new long[]{now - 30000, now + 600000}) {
            com.calmemex.android.database.Remind note = new com.calmemex.android.database.Remind();
            note.title = "Due";
            note.alarmDate = alarm;
            note.user.setTarget(user);
            note.save();
        }
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The WorkerParameters are built by hand with an executor that runs tasks at once, so
        // doWork can be called directly without WorkManager.
        androidx.work.WorkerParameters params = new androidx.work.WorkerParameters(java.util.UUID.randomUUID(),
                androidx.work.Data.EMPTY, java.util.Collections.emptyList(), new androidx.work.WorkerParameters.RuntimeExtras(),
                1, Runnable::run, null, null, null, null);
        org.robolectric.shadows.ShadowNotificationManager notifications = org.robolectric.Shadows.shadowOf(
                (android.app.NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE));

        // the first run looks one minute back: the note due 30 s ago, not the one due in 10 minutes
        assertEquals(androidx.work.ListenableWorker.Result.success(),
                new com.calmemex.android.service.ReminderWorkerService(context, params).doWork());
        assertEquals(1, notifications.size());
        android.app.Notification shown = notifications.getAllNotifications().get(0);
        // The notification text contains "1", in line with the single note that fell due.
        assertTrue(shown.extras.getString(android.app.Notification.EXTRA_TEXT).contains("1"));
        // Tapping the notification opens Splash.
        assertEquals(com.calmemex.android.activity.Splash.class.getName(), org.robolectric.Shadows.shadowOf(shown.contentIntent)
                .getSavedIntent().getComponent().getClassName());

        // the next run starts where this one ended: nothing new is due
        new com.calmemex.android.service.ReminderWorkerService(context, params).doWork();
        // Still one notification after the second run: the note already reported is not reported
        // again, and the later note is not yet due.
        assertEquals(1, notifications.size());
    }
}
