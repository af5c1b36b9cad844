/*
 * Draws the next-actions list widget and, through VisitAppointmentsWidget, the visit list. Items
 * are a JSON array cached in SharedPreferences. Each update reads that array, counts overdue
 * items, and sets header, summary, empty-state and footer text sized to the widget width. It then
 * fills the list: inline rows on Android 12 and later, or through NextActionsWidgetService before
 * that. Rows come from buildItemViews, and every digit shown is converted by toPersianDigits.
 */
package com.calmemex.android;

import app.callerid.WidgetTheme;
import widget.CollectionHelper;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import io.sentry.config.a_2;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Visit mode is chosen by the runtime class, so both providers share this code.
 */
public class NextActionsWidget extends AppWidgetProvider {

    /**
     * Each provider's ids are updated with its own mode. Neither one relies on the instanceof test
     * in onUpdate.
     */
    public static void updateAllWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] visits = manager.getAppWidgetIds(new ComponentName(context, VisitAppointmentsWidget.class));
        for (int id : visits) updateWidget(context, manager, id, true);
        int[] actions = manager.getAppWidgetIds(new ComponentName(context, NextActionsWidget.class));
        for (int id : actions) updateWidget(context, manager, id, false);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
        // True only when the instance is the VisitAppointmentsWidget subclass.
        boolean visitMode = this instanceof VisitAppointmentsWidget;
        for (int widgetId : widgetIds) updateWidget(context, manager, widgetId, visitMode);
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager, int widgetId, Bundle newOptions) {
        boolean visitMode = this instanceof VisitAppointmentsWidget;
        updateWidget(context, manager, widgetId, visitMode);
    }

    public static void updateWidget(Context context, AppWidgetManager manager, int widgetId, boolean visitMode) {
        // Visit mode reads the "visits" key, and the default mode reads "entries".
        JSONArray actions = loadActions(context, visitMode);

        // Clamp the reported minimum width to 220–600.
        Bundle options = manager.getAppWidgetOptions(widgetId);
        // 300 is used when the option is absent. On the next line, 180 becomes 220 and 700 becomes
        // 600.
        int width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 300);
        width = Math.max(220, Math.min(600, width)); // dp

        // maxItems caps the rows built on Android 12 and later and decides whether the footer
        // reports overflow.
        int maxItems = a_2.G(context, width);
        WidgetTheme theme = new WidgetTheme(context);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_next_actions);
        views.setInt(R.id.nextactions_root, "setColorFilter", theme.surfaceColor);
        views.setInt(R.id.nextactions_icon, "setColorFilter", theme.badgeColor);
        int height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 136);
        // The default height of 136 is below 200, so the resize hint stays hidden unless the host
        // reports a height of 200 or more.
        views.setViewVisibility(R.id.nextactions_resize_hint, height < 200 ? View.GONE : View.VISIBLE);

        // Count the items that are already overdue.
        int awaiting = 0;
        // Counts over the whole array, not just the rows that fit.
        for (int i = 0; i < actions.length(); i++) if (isOverdue(actions.optJSONObject(i))) awaiting++;

        String title = visitMode ? "قرارهای بازدید" : "اقدامات بعدی";
        a_2.O(context, views, R.id.nextactions_title, title, width - 98, 17, theme.primaryColor, true, 1);
        String countLabel;
        // The digits of the item count are converted after the mode-specific suffix is appended.
        countLabel = toPersianDigits(actions.length() + (visitMode ? " بازدید" : " اقدام"));
        a_2.O(context, views, R.id.nextactions_count, countLabel, 66, 12, theme.accentColor, true, 1);
        String summary;
        // One text carries the overdue count when any item is overdue. Otherwise a fixed text
        // depends on the mode.
        summary = awaiting > 0
                ? toPersianDigits(awaiting + (visitMode ? " بازدید در انتظار نتیجه" : " عقب‌افتاده • وقت پیگیری است"))
                : (visitMode ? "قرار بعدی، همین‌جا" : "قدم بعدی، همین‌جا");
        a_2.O(context, views, R.id.nextactions_summary, summary, width - 98, 11, theme.secondaryColor, false, 1);

        SharedPreferences prefs = context.getSharedPreferences(PREF_GROUP, Context.MODE_PRIVATE);
        boolean valid = prefs.getBoolean("valid", false), signedIn = prefs.getBoolean("signedIn", false);
        // Precedence: an invalid cache comes first, then a signed-out state, then the
        // mode-specific "nothing here" text. This text alone may use three lines.
        String emptyTitle =
            !valid ? "برای به‌روزرسانی، زونکن را باز کنید" :
                !signedIn ? "برای دیدن اقدامات، وارد حساب شوید" : visitMode ? "قرار بازدید بازی برای شما وجود ندارد" : "همه‌چیز مرتب است!\nاقدام بازی برای شما وجود ندارد";
        a_2.O(context, views, R.id.nextactions_empty_title, emptyTitle, width - 64, 14, theme.secondaryColor, false, 3);

        long updatedAt = prefs.getLong("updated", 0);
        // A stored value of 0 means never updated, and the "updated" suffix is then left off the
        // footer.
        String updated = updatedAt == 0 ? "" : DateFormat.format("HH:mm", updatedAt).toString();
        boolean overflow = actions.length() > maxItems;
        // With 7 items and a maxItems of 5, the footer names the first 5, in Persian digits,
        // before the "view all" text.
        String footMetaText = overflow ? toPersianDigits(maxItems + " مورد نخست") + " · مشاهده همه ‹ " : "مشاهده همه  ‹  ";
        a_2.O(context, views, R.id.nextactions_foot_meta, footMetaText + (!updated.isEmpty() ? "به‌روزرسانی " + toPersianDigits(updated) : ""), width - 20, 11, theme.accentColor, false, 1);

        Intent intent = new Intent(context, MainActivity.class)
                .setAction("com.calmemex.android.OPEN_NEXT_ACTION")
                .putExtra("kind", visitMode ? "visits" : "actions")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // For example, widget 3 uses 6 for the header, footer and empty view, and 7 for the list
        // template. Those three views share one identical PendingIntent.
        int requestCode = widgetId * 2;
        views.setOnClickPendingIntent(R.id.nextactions_header, PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        views.setOnClickPendingIntent(R.id.nextactions_foot_meta, PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        views.setOnClickPendingIntent(R.id.nextactions_empty, PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // The template must be mutable on Android 12 and later so each row's fill-in intent can
        // add its extras. Earlier versions allow this without the flag.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        views.setPendingIntentTemplate(R.id.nextactions_list, PendingIntent.getActivity(context, requestCode + 1, intent, flags));

        // Android 12+ takes the rows directly; older versions load them through NextActionsWidgetService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RemoteViews.RemoteCollectionItems.Builder items = CollectionHelper.finishItemsBuilder(
                    CollectionHelper.prepareItemsBuilder(CollectionHelper.newItemsBuilder()));
            // Builds only as many rows as fit. An item's "id" serves as the stable row id, with
            // its index as the fallback.
            int shown = Math.min(actions.length(), maxItems);
            for (int i = 0; i < shown; i++) {
                JSONObject action = actions.optJSONObject(i);
                // Rows turn compact below a height of 220, which hides their descriptions.
                CollectionHelper.addItem(items, action.optLong("id", i), buildItemViews(context, action, width, visitMode, height < 220));
            }
            CollectionHelper.setRemoteAdapter(views, R.id.nextactions_list, items.build());
        } else {
            Intent serviceIntent = new Intent(context, NextActionsWidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            serviceIntent.putExtra("visits", visitMode);
            // A data URI unique to each widget makes the service intents differ, since extras do
            // not count in intent equality. Each widget therefore gets its own factory.
            serviceIntent.setData(Uri.parse("calmemex-widget://actions/" + widgetId));
            views.setRemoteAdapter(R.id.nextactions_list, serviceIntent);
        }
        views.setEmptyView(R.id.nextactions_list, R.id.nextactions_empty);

        manager.updateAppWidget(widgetId, views);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Before Android 12, the factory must be told to reload, or it keeps showing the old
            // rows.
            manager.notifyAppWidgetViewDataChanged(widgetId, R.id.nextactions_list);
        }
    }

    private static final String PREF_GROUP = "NextActionsWidget";

    public static JSONArray loadActions(Context context, boolean visitMode) {
        // A missing key parses as "[]". Any parse failure also gives an empty array, so callers
        // never get null.
        try { return new JSONArray(context.getSharedPreferences(PREF_GROUP, Context.MODE_PRIVATE).getString(visitMode ? "visits" : "entries", "[]")); }
        catch (Exception e) { return new JSONArray(); }
    }

    /**
     * True when the item's due time has passed; items without a time count as
     * due at the end of their day.
     */
    public static boolean isOverdue(JSONObject action) {
        // A missing "due" reads as 0, which is long past, so such items count as overdue.
        // "hasTime" defaults to true.
        long dueDate = action.optLong("due");
        boolean hasTime = action.optBoolean("hasTime", true);
        // For example, an item due at 10:30 without a time moves to the next midnight. It becomes
        // overdue only once its day has ended.
        if (!hasTime) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(dueDate);
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            day.add(Calendar.DAY_OF_MONTH, 1);
            dueDate = day.getTimeInMillis();
        }
        return dueDate < System.currentTimeMillis();
    }

    /** Builds the list row for one item. */
    public static RemoteViews buildItemViews(Context context, JSONObject action, int widgetWidth, boolean visitMode, boolean compact) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.item_next_action);
        row.setViewVisibility(R.id.item_action_desc_container, compact ? View.GONE : View.VISIBLE);
        boolean awaiting = isOverdue(action);
        WidgetTheme theme = new WidgetTheme(context);
        row.setInt(R.id.item_action_container, "setColorFilter", theme.cardColor);
        row.setInt(R.id.item_action_badge, "setColorFilter", theme.badgeColor);
        // Precedence: an overdue item takes the error colour, an urgent one the warning colour,
        // and any other the accent colour.
        int maturityAccent = awaiting ? theme.errorColor : action.optBoolean("urgent") ? theme.warningColor : theme.accentColor;
        int itemWidth = widgetWidth - 49;
        a_2.O(context, row, R.id.item_action_title, action.optString("title"), widgetWidth - 135, 14, theme.primaryColor, true, 1);
        String descriptionText = action.optString("description");
        // A 300-character description becomes its first 240 characters plus an ellipsis. One of
        // 240 or fewer is kept whole.
        String maxImpactDesc = descriptionText.length() > 240 ? descriptionText.substring(0, 240) + "…" : descriptionText;
        a_2.O(context, row, R.id.item_action_desc, maxImpactDesc, itemWidth, 12, theme.primaryColor, false, 1);
        a_2.O(context, row, R.id.item_action_resident, toPersianDigits(action.optString("file") + "  ·  " + action.optString("date")), itemWidth, 10, theme.secondaryColor, false, 1);
        String priority;
        // Overdue items show a fixed status. Others show either a fixed "upcoming" text in visit
        // mode or the item's "priority" value.
        priority =
            awaiting
                ? (visitMode ? "در انتظار نتیجه" : "عقب‌افتاده")
                : (visitMode ? "پیش رو" : "اولویت " + action.optString("priority"));
        a_2.O(context, row, R.id.item_action_priority, priority, 76, 10, maturityAccent, false, 1);
        row.setInt(R.id.item_action_stripe, "setBackgroundColor", maturityAccent);
        // These extras merge into the list's mutable template intent, so a tap opens MainActivity
        // with this item's id and account.
        Intent fillIn = new Intent();
        fillIn.putExtra("id", action.optString("id"));
        fillIn.putExtra("account", action.optString("account"));
        row.setOnClickFillInIntent(R.id.nextactions_card, fillIn);
        return row;
    }

    /**
     * Maps ASCII '0' to '9' onto U+06F0 to U+06F9 and leaves every other character alone. For
     * example, "12:05" becomes "۱۲:۰۵".
     */
    public static String toPersianDigits(String str) {
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            sb.append(c >= '0' && c <= '9' ? (char)(c + 0x06F0 - '0') : c);
        }
        return sb.toString();
    }

}
