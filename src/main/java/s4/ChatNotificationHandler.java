package s4;

import com.calmemex.android.activity.file.FileListFiltered;

import dialogs.FilterDataLoader;

/** Picked values whose case is picked by kind; host is cast per case. */
public final class ChatNotificationHandler implements FilterDataLoader.Listener {
    public final Object host;
    public final int kind;

    public ChatNotificationHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(String title, String value) {
        switch (kind) {
            case 5: {
                // FileListFiltered's trade picker: the list shows that trade (-1 all; above 8 its archive).
                FileListFiltered list = (FileListFiltered) host;
                list.tradeType = Integer.parseInt(value);
                list.isArchive = list.tradeType > 8;
                list.adapter.archiveMode = list.isArchive;
                list.loadFiles();
                break;
            }
            default:
                break;
        }
    }
}
