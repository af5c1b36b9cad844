/*
 * Exercises caller ID: entries sent over the channel are stored, the call-screening service
 * matches incoming numbers against them and posts a notification, and tapping that notification
 * hands the call to the Dart side. Other tests cover refused and cleared entries and the
 * call-screening role request, which stays unanswered until the activity result arrives. The
 * database singleton is reset before each test so entries never carry over.
 */
package com.calmemex.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.Intent;
import android.net.Uri;
import android.telecom.Call;
import android.telecom.TelecomManager;

import app.callerid.CallerIdHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowCallScreeningService;

@RunWith(RobolectricTestRunner.class)
public class CallerIdTest {
    static final String CHANNEL = "calmemex/caller_id";

    @Before
    public void freshDatabase() {
        // The database is a process-wide singleton; each test has its own application.
        app.callerid.CallerIdDatabase.instance = null;
    }

    /**
     * Builds incoming-call details for a tel: number; the presentation is set by reflection so a
     * test can mark the number restricted or allowed.
     */
    static Call.Details incoming(String number, int presentation) {
        Call.Details details = CallDetailsBuilder.newBuilder().setHandle(Uri.fromParts("tel", number, null))
                .setCallDirection(Call.Details.DIRECTION_INCOMING).build();
        ReflectionHelpers.setField(details, "mHandlePresentation", presentation);
        return details;
    }

    /** Screens one call and waits for the caller-ID thread; true when the call was let through. */
    static boolean screen(CalmemexCallScreeningService service, Call.Details call) throws Exception {
        // Waiting on an empty task submitted to the caller-ID executor after onScreenCall gives
        // its earlier work time to finish before the last response is read; the result is true
        // unless that response disallows the call.
        service.onScreenCall(call);
        CallerIdHandler.backgroundExecutor.submit(() -> { }).get();
        ShadowCallScreeningService shadow = shadowOf(service);
        return !shadow.getLastRespondToCallInput().get().getCallResponse().getDisallowCall();
    }

    @Test
    public void storedCallerIsNotifiedAndTheTapReachesDart() throws Exception {
        ActivityController<MainActivity> controller = MainActivityTest.start(null);
        MainActivity activity = controller.get();
        long updated = System.currentTimeMillis();
        Map<String, Object> entry = new HashMap<>();
        entry.put("phone", "09121234567");
        entry.put("title", "Sara Karimi");
        entry.put("body", "2 files");
        Map<String, Object> args = new HashMap<>();
        args.put("entries", Arrays.asList(entry));
        args.put("updated", updated);
        args.put("account", "acc");
        // The feature is switched on before entries are stored.
        assertEquals("success", MainActivityTest.call(activity, CHANNEL, "setEnabled", new HashMap<>(Map.of("enabled", true))).kind);
        assertEquals("success", MainActivityTest.call(activity, CHANNEL, "replaceEntries", args).kind);
        // Status reports the stored list as valid and echoes the timestamp sent with it.
        Map status = (Map) MainActivityTest.call(activity, CHANNEL, "getStatus", null).value;
        assertEquals(true, status.get("valid"));
        assertEquals(updated, status.get("updated"));

        CalmemexCallScreeningService service = Robolectric.setupService(CalmemexCallScreeningService.class);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // All three calls are let through; only the last posts a notification, so the test expects
        // "+98 912 123 4567" to match the stored "09121234567" while a restricted presentation is
        // skipped.
        assertTrue(screen(service, incoming("0912 000 0000", TelecomManager.PRESENTATION_ALLOWED)));
        assertTrue(screen(service, incoming("+98 912 123 4567", TelecomManager.PRESENTATION_RESTRICTED)));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertTrue(screen(service, incoming("+98 912 123 4567", TelecomManager.PRESENTATION_ALLOWED)));
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Sara Karimi", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The notification is tagged with the number in its stored form, under id 7401.
        assertNotNull(shadowOf(notifications).getNotification("09121234567", 7401));

        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals("com.calmemex.android.CALLER_RESULT", tap.getAction());
        // Delivers the tap to the running activity; exactly one message should go out on the
        // channel, and the pending call then names the stored number and account.
        controller.newIntent(tap);
        assertTrue(MainActivityTest.sentOn(activity.getEngineBinding().messenger(), CHANNEL).size() == 1);
        Map pending = (Map) MainActivityTest.call(activity, CHANNEL, "getPendingCall", null).value;
        assertEquals("09121234567", pending.get("phone"));
        assertEquals("acc", pending.get("account"));

        // Invalidating removes the posted notification, and a later call from the stored number
        // posts none.
        MainActivityTest.call(activity, CHANNEL, "invalidateCallerId", null);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertTrue(screen(service, incoming("09121234567", TelecomManager.PRESENTATION_ALLOWED)));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void clearedEntriesNoLongerMatchAndBadEntriesKeepTheOldOnes() throws Exception {
        MainActivity activity = MainActivityTest.start(null).get();
        Map<String, Object> good = new HashMap<>(Map.of("phone", "09121234567", "title", "A", "body", "B"));
        // The bad entry has only a phone, no title or body; a list holding only it is refused with
        // code "cache".
        Map<String, Object> bad = new HashMap<>(Map.of("phone", "09350000000"));
        Map<String, Object> args = new HashMap<>(Map.of("entries", Arrays.asList(good), "account", "acc"));
        MainActivityTest.call(activity, CHANNEL, "replaceEntries", args);
        args.put("entries", Arrays.asList(bad));
        assertEquals("cache", MainActivityTest.call(activity, CHANNEL, "replaceEntries", args).code);
        // The refused replace leaves the earlier good entry findable.
        assertNotNull(app.callerid.CallerIdDatabase.getInstance(activity).findEntry("09121234567"));
        MainActivityTest.call(activity, CHANNEL, "clearEntries", null);
        // Clearing runs on the caller-ID executor, so the test waits on it before looking up
        // again.
        CallerIdHandler.backgroundExecutor.submit(() -> { }).get();
        assertNull(app.callerid.CallerIdDatabase.getInstance(activity).findEntry("09121234567"));
    }

    @Test
    public void roleRequestIsAnsweredWhenTheResultComesBack() throws Exception {
        ActivityController<MainActivity> controller = MainActivityTest.start(null);
        MainActivity activity = controller.get();
        // Before the role is available the request replies false at once.
        assertEquals(false, MainActivityTest.call(activity, CHANNEL, "requestRole", null).value);

        RoleManager roles = activity.getSystemService(RoleManager.class);
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_CALL_SCREENING);
        ChannelReply reply = new ChannelReply();
        activity.getEngineBinding().messenger().call(CHANNEL, "requestRole", null, reply);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Once available, the role request starts an activity for result with request code 7401,
        // and the reply stays open until its result.
        assertEquals(7401, asked.requestCode);
        assertEquals(1, reply.done.getCount());
        // The role is marked held before the result is delivered, and the reply then reports true.
        shadowOf(roles).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(true, reply.await().value);
    }
}
