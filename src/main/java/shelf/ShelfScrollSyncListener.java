/*
 * Copies each scroll step of the grid it listens to onto the shelf list and the host's background
 * view, by the same dx and dy.
 */
package shelf;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;

/** ShelvesCalmemexList: the shelf boards and the wall scroll along with the calmemex grid. */
public final class ShelfScrollSyncListener extends RecyclerView.OnScrollListener {
    public final ShelvesCalmemexList host;
    public final RecyclerView shelfList;

    public ShelfScrollSyncListener(ShelvesCalmemexList host, RecyclerView shelfList) {
        this.host = host;
        this.shelfList = shelfList;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Deltas pass on unchanged, so all three views move together pixel for pixel.
        shelfList.scrollBy(dx, dy);
        host.backgroundView.scrollBy(dx, dy);
    }
}
