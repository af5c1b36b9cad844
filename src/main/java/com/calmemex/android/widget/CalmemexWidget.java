/*
 * Builds the buttons of the home-screen widget and points them at screens that depend on whether a
 * user is signed in. onUpdate reads the current user for each widget id and fills a RemoteViews.
 * Without a user, the name is blank and every button opens the splash screen. With a user, the
 * name is shown and the add-file, request-file and search buttons each open their own screen. The
 * logo always opens the splash screen, and refreshAll asks the provider to rerun onUpdate for
 * every placed instance of this widget.
 */
package com.calmemex.android.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.calmemex.android.R;
import com.calmemex.android.activity.Splash;
import com.calmemex.android.activity.file.File;
import com.calmemex.android.database.User;
import com.calmemex.android.dialog.activity.FileSearch;
import com.calmemex.android.enums.ActivityType;
import com.calmemex.android.enums.FormType;

public class CalmemexWidget extends AppWidgetProvider {


    @Override
    public final void onEnabled(Context context) {

    }

    @Override
    public final void onDisabled(Context context) {

    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // When the id array is empty, no widget is updated.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews=new RemoteViews(context.getPackageName(), R.layout.calmemex_widget);
            User user = User.getCurrentUser();
            Intent splashIntent = new Intent(context, Splash.class);
            // The intent is started from outside an activity through the PendingIntent, hence the
            // new-task flag.
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (user == null) {
                remoteViews.setTextViewText(R.id.user_name, "");
                // From API 31, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
                // used there. Older versions use FLAG_UPDATE_CURRENT, which replaces the extras of
                // a matching existing PendingIntent.
                remoteViews.setOnClickPendingIntent(R.id.add_file, Build.VERSION.SDK_INT >= 31 ? PendingIntent.getActivity(context, 0, splashIntent,
                        PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(context, 0, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                remoteViews.setOnClickPendingIntent(R.id.add_request_file, Build.VERSION.SDK_INT >= 31 ? PendingIntent.getActivity(context, 0, splashIntent,
                        PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(context, 0, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                remoteViews.setOnClickPendingIntent(R.id.search, Build.VERSION.SDK_INT >= 31 ? PendingIntent.getActivity(context, 0, splashIntent,
                        PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(context, 0, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                remoteViews.setTextViewText(R.id.user_name, user.fullName);
                Intent addRequest = new Intent(context, File.class);
                // Both File intents carry the CREATE activity type; they differ only in the type
                // extra, FILE here and REQUEST below.
                addRequest.putExtra("type", FormType.FILE.getValue());
                addRequest.putExtra("activity-type", ActivityType.CREATE.getValue());
                Intent requestFile = new Intent(context, File.class);
                requestFile.putExtra("type", FormType.REQUEST.getValue());
                requestFile.putExtra("activity-type", ActivityType.CREATE.getValue());
                Intent searchIntent = new Intent(context, FileSearch.class);
                // Request codes 1, 2 and 3 keep the three PendingIntents apart. The two File
                // intents differ only in extras, which PendingIntent matching ignores, so a shared
                // code would merge them into one entry.
                if (Build.VERSION.SDK_INT >= 31) {
                    remoteViews.setOnClickPendingIntent(R.id.add_file, PendingIntent.getActivity(context, 1, addRequest,
                            PendingIntent.FLAG_IMMUTABLE));
                    remoteViews.setOnClickPendingIntent(R.id.add_request_file, PendingIntent.getActivity(context, 2, requestFile,
                            PendingIntent.FLAG_IMMUTABLE));
                    remoteViews.setOnClickPendingIntent(R.id.search, PendingIntent.getActivity(context, 3, searchIntent,
                            PendingIntent.FLAG_IMMUTABLE));
                }
                else {
                    remoteViews.setOnClickPendingIntent(R.id.add_file, PendingIntent.getActivity(context, 1, addRequest,
                            PendingIntent.FLAG_UPDATE_CURRENT));
                    remoteViews.setOnClickPendingIntent(R.id.add_request_file, PendingIntent.getActivity(context, 2, requestFile,
                            PendingIntent.FLAG_UPDATE_CURRENT));
                    remoteViews.setOnClickPendingIntent(R.id.search, PendingIntent.getActivity(context, 3, searchIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT));
                }
            }
            remoteViews.setOnClickPendingIntent(R.id.logo, Build.VERSION.SDK_INT >= 31 ? PendingIntent.getActivity(context, 0, splashIntent,
                    PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(context, 0, splashIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
            // Each widget instance receives its own freshly built RemoteViews.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    public static void refreshAll(Context context) {
        Intent intent = new Intent(context, CalmemexWidget.class);
        // AppWidgetProvider's onReceive turns this action into an onUpdate call with the ids in
        // EXTRA_APPWIDGET_IDS, and it skips that call when the array is empty.
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Only the ids of widgets bound to this provider are collected.
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, CalmemexWidget.class));

        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);

        context.sendBroadcast(intent);
    }
}
