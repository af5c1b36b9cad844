package filelist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.activity.file.FileList;

/** FileList's scroll: the back-to-top button shows once the first row is out of view. */
public final class FileScrollListener extends RecyclerView.OnScrollListener {
    public final FileList host;

    public FileScrollListener(FileList host) {
        this.host = host;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        host.resetScrollButton.setVisibility(host.layoutManager.findFirstVisibleItemPosition() > 0 ? View.VISIBLE : View.GONE);
    }
}
