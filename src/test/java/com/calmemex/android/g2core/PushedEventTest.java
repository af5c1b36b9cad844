/*
 * Checks that a push handed to AppState.connection's broadcast handler reaches a listener only for
 * the notification type it registered, and only while its BaseActivity is resumed. Before each
 * test, the static LIVE list in EventRegistry is emptied by reflection. After each push, the main
 * looper is idled before received is checked.
 */
package com.calmemex.android.g2core;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import be.AppState;
import event.EventRegistry;
import notification.NotificationType;

@RunWith(RobolectricTestRunner.class)
public class PushedEventTest {

    /** Earlier tests leave their screens resumed, so they would still take the pushes sent here: they leave. */
    @Before
    public void earlierScreensLeave() throws ReflectiveOperationException {
        // LIVE is static, so get(null) reads it. The list is cleared in place.
        Field live = EventRegistry.class.getDeclaredField("LIVE");
        live.setAccessible(true);
        ((List<?>) live.get(null)).clear();
    }

    @Test
    public void aPushedEventReachesTheScreenInFrontOnly() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        List<String> received = new ArrayList<>();
        // The listener stores each payload string it gets, so received shows exactly which pushes
        // arrived.
        controller.get().addNotificationListener(NotificationType.NOTIFICATION_FILE, received::add);

        // what the connection does with a "file_notify" push
        AppState.connection.getOnBroadcastEvent().onEvent(NotificationType.NOTIFICATION_FILE, "{\"id\":7}");
        // A push of another type must not reach the file listener.
        AppState.connection.getOnBroadcastEvent().onEvent(NotificationType.NOTIFICATION_SHELVES, "{}");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("{\"id\":7}"), received);

        // A paused screen takes no pushes: the size stays at 1.
        controller.pause();
        AppState.connection.getOnBroadcastEvent().onEvent(NotificationType.NOTIFICATION_FILE, "{\"id\":8}");
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());

        // A resume and a full teardown follow. After destroy, the push is still not delivered.
        controller.resume();
        controller.pause().stop().destroy();
        AppState.connection.getOnBroadcastEvent().onEvent(NotificationType.NOTIFICATION_FILE, "{\"id\":9}");
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
    }
}
