package wc;

import com.calmemex.android.activity.FilePicker;
import com.calmemex.android.enums.FilePickerMode;
import com.calmemex.android.model.MediaModel;

import hd.MediaAdapter;

/**
 * FilePicker's cells: an album opens; in single mode a picture is the result; in multiple mode a
 * picture is checked or unchecked, up to the configured limit.
 */
public class MediaItemListener implements MediaAdapter.OnItemListener {
    public final FilePicker host;

    public MediaItemListener(FilePicker host) {
        this.host = host;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItem(MediaModel item, int position) {
        if (item.isDirectory()) {
            host.currentDirectory = item;
            host.refreshItems(false);
            return;
        }
        if (host.config.getMode() != FilePickerMode.MULTIPLE) {
            host.selectedFile = item;
            host.returnSelection();
            return;
        }
        MediaModel selected = null;
        for (Object o : host.selectedItems)
            if (((MediaModel) o).getId() == item.getId()) selected = (MediaModel) o;
        if (selected != null) {
            host.selectedItems.remove(selected);
            item.setChecked(false);
        } else if (host.config.getLimit() <= 0 || host.selectedItems.size() < host.config.getLimit()) {
            host.selectedItems.add(item);
            item.setChecked(true);
        }
        host.adapter.notifyItemChanged(position);
    }
}
