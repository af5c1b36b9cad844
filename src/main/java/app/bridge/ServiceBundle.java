/*
 * Immutable grouping of a FusedPositionClient, its PositionSettings and a Context, held in final
 * fields set once by the constructor.
 */
package app.bridge;

import android.content.Context;

public final class ServiceBundle {
    public final FusedPositionClient listener;
    public final PositionSettings settings;
    public final Context context;

    public ServiceBundle(FusedPositionClient listener, PositionSettings settings, Context context) {
        this.listener = listener;
        this.settings = settings;
        this.context = context;
    }
}
