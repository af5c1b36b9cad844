/*
 * Supplies the rows of a next-actions collection widget to the launcher through
 * RemoteViewsService. onCreate and onDataSetChanged read the widget's size options and reload the
 * action list from NextActionsWidget.loadActions. getViewAt builds each row from that list using
 * the stored width, sign-in state and compact flag.
 */
package app.callerid;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.calmemex.android.NextActionsWidget;
import com.calmemex.android.NextActionsWidgetService;

import io.sentry.config.a_2;

import org.json.JSONArray;

public final class NextActionsViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public final NextActionsWidgetService service;
    public final int appWidgetId;
    public final boolean signedIn;
    public int minWidth;
    public boolean compact;
    public JSONArray items;

    public NextActionsViewsFactory(NextActionsWidgetService service, int appWidgetId, boolean signedIn) {
        this.service = service;
        this.appWidgetId = appWidgetId;
        this.signedIn = signedIn;
        // Defaults used until onDataSetChanged replaces them from the widget options.
        this.minWidth = 300;
        this.compact = true;
        this.items = new JSONArray();
    }

    @Override
    public final int getCount() {
        // Row count is the smaller of the list length and the value a_2.G gives for this context
        // and width; an empty list gives 0.
        return Math.min(this.items.length(), a_2.G(this.service.getApplicationContext(), this.minWidth));
    }

    @Override
    public final long getItemId(int i) {
        // Uses the item's numeric id field, falling back to the position; hasStableIds relies on
        // these ids staying fixed for an item.
        return this.items.optJSONObject(i).optLong("id", i);
    }

    @Override
    public final RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public final RemoteViews getViewAt(int i) {
        // Out-of-range positions return null instead of throwing.
        if (i < 0 || i >= this.items.length()) {
            return null;
        }
        return NextActionsWidget.buildItemViews(this.service.getApplicationContext(), this.items.optJSONObject(i), this.minWidth, this.signedIn, this.compact);
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final void onCreate() {
        onDataSetChanged();
    }

    @Override
    public final void onDataSetChanged() {
        Context context = this.service;
        // Width is clamped to 220..600; short widgets use the compact layout.
        this.minWidth = Math.max(220, Math.min(600, AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetOptions(this.appWidgetId).getInt("appWidgetMinWidth", 300)));
        // Example: a reported width of 700 becomes 600 and 150 becomes 220; a height of 180 is
        // compact, 250 is not, and a missing height counts as 136, so compact.
        this.compact = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetOptions(this.appWidgetId).getInt("appWidgetMinHeight", 136) < 220;
        this.items = NextActionsWidget.loadActions(context.getApplicationContext(), this.signedIn);
    }

    @Override
    public final void onDestroy() {
        // Clears the list so getCount returns 0 after teardown.
        this.items = new JSONArray();
    }
}
