/*
 * Keeps the shelf list and the host's background view in step with the calmemex grid by applying
 * each grid scroll delta to both.
 */
package zoonckanui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.activity.calmemex.CalmemexList;

/** CalmemexList: the shelf boards and the wall scroll along with the calmemex grid. */
public final class ShelfScrollListener extends RecyclerView.OnScrollListener {
    public final CalmemexList host;
    public final RecyclerView shelfList;

    public ShelfScrollListener(CalmemexList host, RecyclerView shelfList) {
        this.host = host;
        this.shelfList = shelfList;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Each view moves by the same dx and dy, so they stay aligned only if they start at the
        // same offset.
        shelfList.scrollBy(dx, dy);
        host.backgroundView.scrollBy(dx, dy);
    }
}
