/*
 * Robolectric tests for the next-actions widget channel. They create widget instances with the
 * shadow AppWidgetManager, drive the channel through MainActivityTest.call, and read back the
 * views and row factories the widgets produce. One test sets a theme, replaces the actions and
 * visits lists and then clears them. Another clicks the widget header, feeds the started intent
 * back to the activity, and checks the pending action that peek and ack manage. The last checks
 * the error and notImplemented replies. The activity has to be started first, because the channel
 * lives on its engine messenger.
 */
package com.calmemex.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViewsService;

import engine.EngineMessenger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class NextActionsWidgetTest {
    static final String CHANNEL = "calmemex/next_actions_widget";

    /**
     * Builds a map from alternating keys and values: map("a", 1, "b", 2) gives {a=1, b=2}. Keys
     * must be Strings, and an odd count of arguments throws ArrayIndexOutOfBoundsException when
     * the last key is read.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> item(long id, String title) {
        // The due time is 86,400,000 ms (one day) after now, so every item lies in the future
        // while the test runs.
        return map("id", id, "title", title, "due", System.currentTimeMillis() + 86_400_000L, "account", "acc", "priority", "1");
    }

    @Test
    public void replaceFillsBothWidgetsInTheThemeAndClearEmptiesThem() throws Exception {
        MainActivity activity = MainActivityTest.start(null).get();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(activity));
        int actions = widgets.createWidget(NextActionsWidget.class, R.layout.widget_next_actions);
        // Both widget kinds use the same layout. The ids returned here are what the row factories
        // ask for later.
        int visits = widgets.createWidget(VisitAppointmentsWidget.class, R.layout.widget_next_actions);

        // An opaque ARGB colour passed as a long, as the channel receives it. The check below
        // casts it to int to compare it with the tint.
        long surface = 0xFF102030L;
        // The theme is set before replace, so the views that replace renders already take the
        // light surface colour.
        assertEquals("success", MainActivityTest.call(activity, CHANNEL, "theme", map("mode", "light", "light", map("surface", surface))).kind);
        assertEquals("success", MainActivityTest.call(activity, CHANNEL, "replace", map(
                "entries", Arrays.asList(item(1, "first"), item(2, "second")),
                "visits", Arrays.asList(item(3, "visit")),
                "userName", "u", "signedIn", true)).kind);

        View actionsView = widgets.getViewFor(actions);
        assertEquals("\u06f2 اقدام", actionsView.findViewById(R.id.nextactions_count).getContentDescription());
        // Each widget reads its own list, so the count descriptions of the actions widget and the
        // visits widget differ.
        assertEquals("\u06f1 بازدید", widgets.getViewFor(visits).findViewById(R.id.nextactions_count).getContentDescription());
        // The root image is tinted with the surface colour in SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter((int) surface, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) actionsView.findViewById(R.id.nextactions_root)).getColorFilter());
        // The rows, as the launcher gets them from the widget's service.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(NextActionsWidgetService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, actions));
        // onCreate loads the rows stored for the widget id in the intent. Position 1 holds
        // "second", so the order of the replaced list is kept.
        rows.onCreate();
        assertEquals(2, rows.getCount());
        assertEquals("second", rows.getViewAt(1).apply(activity, null).findViewById(R.id.item_action_title).getContentDescription());
        // The "visits" extra makes the factory load the visits list, which has one item.
        RemoteViewsService.RemoteViewsFactory visitRows = Robolectric.setupService(NextActionsWidgetService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, visits).putExtra("visits", true));
        visitRows.onCreate();
        assertEquals(1, visitRows.getCount());

        // clear changes the count description and sets the empty-state title on the widget's
        // views.
        assertEquals("success", MainActivityTest.call(activity, CHANNEL, "clear", null).kind);
        actionsView = widgets.getViewFor(actions);
        assertEquals("\u06f0 اقدام", actionsView.findViewById(R.id.nextactions_count).getContentDescription());
        assertEquals("برای به‌روزرسانی، زونکن را باز کنید", actionsView.findViewById(R.id.nextactions_empty_title).getContentDescription());
        // onDataSetChanged reloads the rows from what clear left, and clear left no rows.
        rows.onDataSetChanged();
        assertEquals(0, rows.getCount());
    }

    @Test
    public void tapOpensMainActivityWhichHandsTheActionToDart() throws Exception {
        ActivityController<MainActivity> controller = MainActivityTest.start(null);
        MainActivity activity = controller.get();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(activity));
        int actions = widgets.createWidget(NextActionsWidget.class, R.layout.widget_next_actions);
        // Clicking the header fires the widget's pending intent, which starts MainActivity with
        // the OPEN_NEXT_ACTION action.
        widgets.getViewFor(actions).findViewById(R.id.nextactions_header).performClick();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.calmemex.android.OPEN_NEXT_ACTION", tap.getAction());
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        // The tap comes back as a new intent carrying an id and an account. The activity sends one
        // message on the channel and keeps the action pending.
        controller.newIntent(tap.putExtra("id", "7").putExtra("account", "acc"));
        EngineMessenger messenger = activity.getEngineBinding().messenger();
        assertEquals(1, MainActivityTest.sentOn(messenger, CHANNEL).size());
        // peek returns the pending action as a map with kind, id and token, and a later peek still
        // sees it.
        Map pending = (Map) MainActivityTest.call(activity, CHANNEL, "peek", null).value;
        assertEquals("actions", pending.get("kind"));
        assertEquals("7", pending.get("id"));

        // An ack whose token does not match leaves the action pending. Only the token that peek
        // returned removes it, and after that peek returns null.
        MainActivityTest.call(activity, CHANNEL, "ack", map("token", "other"));
        assertNotNull(MainActivityTest.call(activity, CHANNEL, "peek", null).value);
        MainActivityTest.call(activity, CHANNEL, "ack", map("token", pending.get("token")));
        assertNull(MainActivityTest.call(activity, CHANNEL, "peek", null).value);
    }

    @Test
    public void unknownMethodIsNotImplementedAndBadArgumentsFail() throws Exception {
        MainActivity activity = MainActivityTest.start(null).get();
        // refresh is not a handled method. replace with entries that are not a list replies with
        // the error code widget_update_failed.
        assertEquals("notImplemented", MainActivityTest.call(activity, CHANNEL, "refresh", null).kind);
        assertEquals("widget_update_failed", MainActivityTest.call(activity, CHANNEL, "replace", map("entries", "not a list")).code);
    }
}
