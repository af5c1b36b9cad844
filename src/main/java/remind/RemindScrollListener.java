/*
 * Watches RemindList's RecyclerView and, on a downward scroll that brings the last row into view,
 * asks the host to reload with the current search text.
 */
package remind;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.activity.taskAndNote.RemindList;

import java.util.Objects;

/** Asks RemindList for its next page once the last row is on screen. */
public class RemindScrollListener extends RecyclerView.OnScrollListener {

    public final RemindList host;
    public final LinearLayoutManager layoutManager;

    public RemindScrollListener(RemindList host, LinearLayoutManager layoutManager) {
        this.host = host;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Upward or purely horizontal scrolls never trigger a load.
        if (dy <= 0)
            return;
        // With 20 rows, seeing position 19 meets 20 - 1; while the end stays visible, every
        // further downward scroll event calls reloadList again.
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1)
            host.reloadList(Objects.requireNonNull(host.searchInput.getText()).toString(), false);
    }
}
