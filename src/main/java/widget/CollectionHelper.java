/*
 * Wraps the API 31 RemoteViews collection calls, so a widget list takes its rows directly rather
 * than through a remote adapter service. A builder is made, set up, filled with rows by id and
 * built, and the items are then set on a view.
 */
package widget;

import android.widget.RemoteViews;

/** API 31 outlines for a RemoteViews list that takes its rows directly. */
public final class CollectionHelper {
    private CollectionHelper() {
    }

    public static RemoteViews.RemoteCollectionItems.Builder newItemsBuilder() {
        return new RemoteViews.RemoteCollectionItems.Builder();
    }

    public static RemoteViews.RemoteCollectionItems.Builder prepareItemsBuilder(RemoteViews.RemoteCollectionItems.Builder builder) {
        // Stable ids let the list keep each row by the id given to addItem.
        return builder.setHasStableIds(true);
    }

    public static RemoteViews.RemoteCollectionItems.Builder finishItemsBuilder(RemoteViews.RemoteCollectionItems.Builder builder) {
        // A count of 1 means every row must use one layout.
        return builder.setViewTypeCount(1);
    }

    public static void addItem(RemoteViews.RemoteCollectionItems.Builder builder, long id, RemoteViews row) {
        builder.addItem(id, row);
    }

    public static void setRemoteAdapter(RemoteViews views, int viewId, RemoteViews.RemoteCollectionItems items) {
        views.setRemoteAdapter(viewId, items);
    }
}
