/*
 * Draws the shortcut widget: each placed instance gets theme colours on its root, cards and icons.
 * Each of its three icons launches MainActivity with a shortcut command. onUpdate and
 * onAppWidgetOptionsChanged both rebuild the whole RemoteViews through updateWidget. refreshAll
 * triggers the same path from elsewhere by broadcasting an update for every placed id.
 */
package com.calmemex.android;

import app.callerid.WidgetTheme;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

/**
 * Home-screen widget with file, request and search shortcuts into MainActivity.
 */
public class CalmemexWidget extends AppWidgetProvider {

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        updateWidget(context, appWidgetManager, appWidgetId);
    }

    /**
     * Builds a fresh RemoteViews each time, so every colour and click target must be set here.
     * Anything left out would be missing after the update.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.calmemex_widget);
        WidgetTheme theme = new WidgetTheme(context);

        // The colour filter tints the root drawable. The theme is read on every update, so theme
        // changes take effect on the next refresh.
        views.setInt(R.id.shortcuts_root, "setColorFilter", theme.surfaceColor);

        int[] cardIds = {R.id.shortcut_file_card, R.id.shortcut_request_card, R.id.shortcut_search_card};
        for (int id : cardIds) {
            views.setInt(id, "setColorFilter", theme.cardColor);
        }

        int[] iconIds = {R.id.shortcut_file_icon, R.id.shortcut_request_icon, R.id.shortcut_search_icon};
        for (int id : iconIds) {
            views.setInt(id, "setColorFilter", theme.accentColor);
        }

        views.setOnClickPendingIntent(R.id.shortcut_file_icon, createShortcutPendingIntent(context, appWidgetId, "file"));
        views.setOnClickPendingIntent(R.id.shortcut_request_icon, createShortcutPendingIntent(context, appWidgetId, "request"));
        views.setOnClickPendingIntent(R.id.shortcut_search_icon, createShortcutPendingIntent(context, appWidgetId, "search"));

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    public static PendingIntent createShortcutPendingIntent(Context context, int appWidgetId, String command) {
        // The per-command category makes the three intents differ under Intent equality, which
        // ignores extras. Without it, PendingIntents could be matched by request code and intent
        // alone.
        Intent intent = new Intent(context, MainActivity.class).setAction("com.calmemex.android.OPEN_NEXT_ACTION")
                .addCategory("com.calmemex.widget.SHORTCUT_" + command)
                .putExtra("kind", "shortcut")
                .putExtra("command", command)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Four request-code slots per widget keep the codes unique across widgets. For example,
        // widget 5 gets 20 for file, 21 for request, 22 for search and 23 for any other command.
        int requestCode = appWidgetId * 4;
        switch (command) {
            case "request": requestCode += 1; break;
            case "search": requestCode += 2; break;
            case "file": requestCode += 0; break;
            default: requestCode += 3; break;
        }

        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent.
        // FLAG_IMMUTABLE stops the launcher from changing the intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /** Asks every placed shortcut widget to update. */
    public static void refreshAll(Context context) {
        Intent intent = new Intent(context, CalmemexWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // When no widget is placed, the id array is empty, so the broadcast updates nothing.
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, CalmemexWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }
}
