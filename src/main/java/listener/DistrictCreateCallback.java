package listener;

import dialog.FileSortDialog;

import com.calmemex.android.activity.file.FileList;

/** Answers of pickers whose case is picked by kind; host is cast per case. */
public final class DistrictCreateCallback implements FileSortDialog.Listener {
    public final Object host;
    public final int kind;

    public DistrictCreateCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onSort(String orderField, String orderType) {
        switch (kind) {
            case 2: {
                // FileList's sort: the list is loaded again in the chosen order.
                FileList list = (FileList) host;
                list.orderField = orderField;
                list.orderType = orderType;
                list.loadFiles(true);
                break;
            }
            default:
                break;
        }
    }
}
