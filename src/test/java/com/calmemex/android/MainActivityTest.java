/*
 * Robolectric tests that start MainActivity and drive its engine messenger directly. start builds
 * the activity and runs its whole setup, call sends one method call on a named channel and blocks
 * on a ChannelReply until the reply arrives, and sentOn filters the messenger's record of outgoing
 * messages by channel. The tests check which channels and plugins setup registers, the replies of
 * the diagnostics channel, the delayed hand-off of a launch route to the background channel, and
 * how window focus and pausing switch the focus watcher's flags. Sentry is closed after each test.
 */
package com.calmemex.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.callerid.AndroidUtilityPlugin;
import app.callerid.InsetsRunnable;

import callerid.CallerIdPlugin;

import engine.EngineMessenger;

import io.sentry.Sentry;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() carries the activity through create, start, resume and the steps between, so the
     * activity in the returned controller is already resumed.
     */
    static ActivityController<MainActivity> start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * The call goes through the activity's own engine binding, so it reaches whatever handler the
     * activity registered on that channel. await() then runs the main looper in up to 500 rounds
     * of 10 ms, about five seconds in all, and throws AssertionError if no reply came.
     */
    static ChannelReply call(MainActivity activity, String channel, String method, Object args) throws InterruptedException {
        ChannelReply reply = new ChannelReply();
        activity.getEngineBinding().messenger().call(channel, method, args, reply);
        return reply.await();
    }

    /**
     * Sentry keeps its state in static fields, so a client that one test enables would still be
     * enabled in the next test without this close.
     */
    @After
    public void closeSentry() {
        Sentry.close();
    }

    @Test
    public void startsAndWiresChannelsAndPlugins() throws Exception {
        MainActivity activity = start(null).get();
        EngineMessenger messenger = activity.getEngineBinding().messenger();
        assertTrue(messenger.hasChannel("calmemex/diagnostics"));
        assertTrue(messenger.hasChannel("calmemex/next_actions_widget"));
        assertTrue(messenger.hasChannel("calmemex/caller_id"));
        assertTrue(messenger.hasChannel("calmemex_android_utility"));
        // The background channel is checked through the activity's field rather than through
        // hasChannel.
        assertEquals("calmemex_widget/background", activity.backgroundChannel.name);
        assertTrue(activity.getEngineBinding().pluginRegistry.has(CallerIdPlugin.class));
        assertTrue(activity.getEngineBinding().pluginRegistry.has(AndroidUtilityPlugin.class));
        // The generated registrant's plugins.
        assertTrue(activity.getEngineBinding().pluginRegistry.has(app.saf.SafPlugin.class));
        assertTrue(activity.getEngineBinding().pluginRegistry.has(app.localauth.LocalAuthPlugin.class));
        assertTrue(activity.getEngineBinding().pluginRegistry.has(app.media.PluginHolder.class));
        // Setup also records this activity as the application's current activity.
        assertSame(activity, ((App) RuntimeEnvironment.getApplication()).currentActivity);
    }

    @Test
    public void diagnosticsInitialisesSentryReadsExitsAndRejectsTheRest() throws Exception {
        MainActivity activity = start(null).get();
        Map<String, Object> args = new HashMap<>();
        args.put("dsn", "not a dsn");
        // A DSN that cannot be parsed gets an error reply with this code, and it does not block
        // the valid call that follows.
        assertEquals("sentry_initialization", call(activity, "calmemex/diagnostics", "initializeSentry", args).code);

        args.put("dsn", "https://public@o1.ingest.sentry.io/1");
        args.put("release", "app@1.2.3");
        // With a parseable DSN and a release, the call succeeds and the release appears in the
        // options of the current scopes.
        assertEquals("success", call(activity, "calmemex/diagnostics", "initializeSentry", args).kind);
        assertTrue(Sentry.isEnabled());
        assertEquals("app@1.2.3", Sentry.getCurrentScopes().getOptions().getRelease());

        // readExits replies with an empty list when no exit records are kept. A method the channel
        // does not know gets notImplemented.
        assertEquals(Arrays.asList(), call(activity, "calmemex/diagnostics", "readExits", null).value);
        assertEquals("notImplemented", call(activity, "calmemex/diagnostics", "other", null).kind);
    }

    @Test
    public void routeGoesToTheBackgroundChannelLaterAndCallerDataIsCleared() {
        // The stored callback handle leads every route message, so 42 here becomes the string "42"
        // in each pair that is sent.
        RuntimeEnvironment.getApplication().getSharedPreferences("InternalCalmemexWidgetPreferences", 0)
                .edit().putLong("callbackHandle", 42L).commit();
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("route-type", "visits")
                .putExtra("calmemex.caller.phone", "09121234567")
                .setData(Uri.parse("calmemex-caller://09121234567"));
        ActivityController<MainActivity> controller = start(launch);
        MainActivity activity = controller.get();
        // The caller data URI is gone from the intent once the activity has handled it.
        assertNull(activity.getIntent().getData());
        EngineMessenger messenger = activity.getEngineBinding().messenger();

        // The route is sent after a delay. Nothing is sent after 700 ms of main-looper time, and
        // the message is there after 850 ms in all, so the delay falls between 700 and 850 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(sentOn(messenger, "calmemex_widget/background").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // Each message is a pair: the handle as a string, then a route text. The first route text
        // is "0#visits" and the second is "1#files", so the number before '#' goes from 0 to 1
        // across the two routes.
        assertEquals(Arrays.asList(Arrays.asList("42", "0#visits")), sentOn(messenger, "calmemex_widget/background"));

        // A new intent takes the same delayed path, so the second message appears at index 1 after
        // another 850 ms.
        controller.newIntent(new Intent().putExtra("route-type", "files"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(850));
        assertEquals(Arrays.asList("42", "1#files"), sentOn(messenger, "calmemex_widget/background").get(1));
    }

    @Test
    public void insetsCheckRunsOnlyWhileResumedAndFocused() {
        ActivityController<MainActivity> controller = start(null);
        MainActivity activity = controller.get();
        // Focus gained while resumed sets both flags and leaves an InsetsRunnable of kind 0 in
        // buttonTintList.
        controller.windowFocusChanged(true);
        assertTrue(activity.focusWatcher.hasTintList && activity.focusWatcher.hasTintMode);
        InsetsRunnable check = (InsetsRunnable) activity.focusWatcher.buttonTintList;
        assertEquals(0, check.kind);

        // Losing focus clears only hasTintMode. Pausing then clears hasTintList. Resuming sets
        // hasTintList again but not hasTintMode, because focus has not come back.
        controller.windowFocusChanged(false);
        assertFalse(activity.focusWatcher.hasTintMode);
        controller.pause();
        assertFalse(activity.focusWatcher.hasTintList);
        controller.resume();
        assertTrue(activity.focusWatcher.hasTintList);
        assertFalse(activity.focusWatcher.hasTintMode);
    }

    /**
     * Keeps the arguments of every message sent on the given channel, in the order they were sent.
     * Messages on other channels are skipped, and an empty result means nothing was sent on that
     * channel.
     */
    static List<Object> sentOn(EngineMessenger messenger, String channel) {
        List<Object> out = new java.util.ArrayList<>();
        for (EngineMessenger.Sent sent : messenger.sent()) if (sent.channel.equals(channel)) out.add(sent.arguments);
        return out;
    }
}
