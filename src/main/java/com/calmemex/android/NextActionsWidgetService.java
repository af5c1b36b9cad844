/*
 * Supplies the list factory used by the widget before Android 12. It reads the widget id and mode
 * that NextActionsWidget put into the service intent.
 */
package com.calmemex.android;

import app.callerid.NextActionsViewsFactory;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

/** Factory service binding the ListView to NextActionsViewsFactory. */
public class NextActionsWidgetService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        // An intent without these extras gives the action mode and INVALID_APPWIDGET_ID.
        boolean visits = intent.getBooleanExtra("visits", false);
        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        return new NextActionsViewsFactory(this, widgetId, visits);
    }
}
