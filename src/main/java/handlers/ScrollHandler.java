/*
 * Keeps three background layers in step with ShelvesList's horizontal row of shelves: each scroll
 * step the list reports is applied by the same number of pixels to the floor, the border and the
 * host's wallView.
 */
package handlers;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.view.utility.ScrollingBackgroundView;

/** ShelvesList's row of shelves: the floor, the wall's border and the wall scroll along with it. */
public final class ScrollHandler extends RecyclerView.OnScrollListener {
    public final ShelvesList host;
    public final ScrollingBackgroundView floor;
    public final ScrollingBackgroundView border;

    public ScrollHandler(ShelvesList host, ScrollingBackgroundView floor, ScrollingBackgroundView border) {
        this.host = host;
        this.floor = floor;
        this.border = border;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Only dx is passed on, so the layers move sideways with the row and ignore any vertical
        // movement.
        floor.scrollBy(dx, 0);
        border.scrollBy(dx, 0);
        host.wallView.scrollBy(dx, 0);
    }
}
