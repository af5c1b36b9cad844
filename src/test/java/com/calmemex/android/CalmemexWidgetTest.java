/*
 * Builds the shortcut widget through the widget manager and checks the tints taken from the theme
 * saved in shared preferences, then follows a tap through the shortcut's pending intent into
 * MainActivity. Further tests cover how the theme mode is chosen and the request codes of the
 * shortcut pending intents.
 */
package com.calmemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;

import app.callerid.WidgetTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shortcut widget: three shortcuts in the theme's colours, each opening MainActivity with its command. */
@RunWith(RobolectricTestRunner.class)
public class CalmemexWidgetTest {
    /**
     * Compares the whole colour filter, so the expected tint must use SRC_ATOP as well as the
     * colour.
     */
    private static void assertTint(View widget, int id, int color) {
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), ((ImageView) widget.findViewById(id)).getColorFilter());
    }

    @Test
    public void theWidgetShowsThreeShortcutsInTheThemeColoursAndATapReachesMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The dark palette sets surface and accent; the card colour falls back to the built-in dark one.
        app.getSharedPreferences("NextActionsWidget", 0).edit()
                .putString("theme", "{\"mode\":\"dark\",\"dark\":{\"surface\":4278190080,\"accent\":4294901760}}").commit();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);

        // Creating the widget runs its update, which builds the views checked below.
        int widgetId = shadowOf(manager).createWidget(CalmemexWidget.class, R.layout.calmemex_widget);
        View widget = shadowOf(manager).getViewFor(widgetId);

        assertTint(widget, R.id.shortcuts_root, 0xFF000000);
        for (int card : new int[]{R.id.shortcut_file_card, R.id.shortcut_request_card, R.id.shortcut_search_card}) {
            assertTint(widget, card, -14404535);
        }
        for (int icon : new int[]{R.id.shortcut_file_icon, R.id.shortcut_request_icon, R.id.shortcut_search_icon}) {
            assertTint(widget, icon, 0xFFFF0000);
        }

        // Clicking fires the icon's pending intent, which starts MainActivity.
        widget.findViewById(R.id.shortcut_request_icon).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("com.calmemex.android.OPEN_NEXT_ACTION", opened.getAction());
        // Each command has its own category, and categories count when Android compares intents,
        // so the shortcut pending intents are not merged into one.
        assertTrue(opened.hasCategory("com.calmemex.widget.SHORTCUT_request"));
        assertEquals("shortcut", opened.getStringExtra("kind"));
        assertEquals("request", opened.getStringExtra("command"));

        // Android starts MainActivity with the tapped intent; it hands the shortcut on to the Dart side.
        MainActivity activity = MainActivityTest.start(opened).get();
        java.util.Map<?, ?> pending = (java.util.Map<?, ?>) MainActivityTest.call(activity, "calmemex/next_actions_widget", "peek", null).value;
        assertEquals("shortcut", pending.get("kind"));
        assertEquals("request", pending.get("command"));
    }

    @Test
    public void theSystemModeFollowsNightModeAndABrokenThemeFallsBackToLight() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("NextActionsWidget", 0).edit().putString("theme", "{\"mode\":\"system\"}").commit();
        // With mode "system" and no night qualifier the light surface is used.
        assertEquals(-919556, new WidgetTheme(app).surfaceColor);
        // Changing qualifiers updates the configuration, so a theme built afterwards sees night
        // mode.
        RuntimeEnvironment.setQualifiers("+night");
        assertEquals(-15458259, new WidgetTheme(RuntimeEnvironment.getApplication()).surfaceColor);
        // The JSON lacks its closing brace; parsing fails and the theme falls back to the light
        // surface, even in night mode.
        app.getSharedPreferences("NextActionsWidget", 0).edit().putString("theme", "{\"mode\":\"dark\"").commit();
        assertEquals(-919556, new WidgetTheme(app).surfaceColor);
    }

    @Test
    public void eachShortcutOfEachWidgetHasItsOwnRequestCode() {
        Application app = RuntimeEnvironment.getApplication();
        String[] commands = {"file", "request", "search", "other"};
        // For widget 3 the codes run 12, 13, 14, 15 in command order, so each shortcut of the
        // widget gets its own, "other" included.
        for (int i = 0; i < commands.length; i++) {
            PendingIntent pending = CalmemexWidget.createShortcutPendingIntent(app, 3, commands[i]);
            assertEquals(12 + i, shadowOf(pending).getRequestCode());
            assertEquals(commands[i], shadowOf(pending).getSavedIntent().getStringExtra("command"));
        }
    }
}
