package adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The file list screens' adapter. FileActionResponseModel.setActions tells it which rows changed or
 * went; the screens that show the list (not in the build yet) supply the rows.
 */
public abstract class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
