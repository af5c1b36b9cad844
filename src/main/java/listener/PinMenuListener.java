package listener;

import com.calmemex.android.activity.file.FileList;
import com.calmemex.android.api.file.FileActionModel;
import com.calmemex.android.database.File;

import java.util.ArrayList;

import dialogs.OptionsMenuDialog;

/** Option menus' choices whose case is picked by kind; host is cast per case. */
public final class PinMenuListener implements OptionsMenuDialog.Listener {
    public final Object host;
    public final int kind;

    public PinMenuListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onOptionSelected(String key) {
        switch (kind) {
            case 3: {
                // FileList's recycle-bin menu: the chosen files go back, or go for good.
                FileList list = (FileList) host;
                if (key.equals("delete"))
                    list.showRecycleBinActionDialog();
                else if (key.equals("deleteForever"))
                    list.showDeleteConfirmDialog();
                break;
            }
            default:
                break;
        }
    }

    /** The checked files of a list as actions: file id, row and the value that {@code key} takes. */
    public static ArrayList<FileActionModel> checkedActions(FileList list, String key) {
        ArrayList<FileActionModel> actions = new ArrayList<>();
        for (int position = 0; position < list.files.size(); position++) {
            File file = list.files.get(position);
            if (!file.checked)
                continue;
            Object value;
            switch (key) {
                case "status.pin":
                    value = !file.isPinnedByMe();
                    break;
                case "status.ad_colleague":
                    value = !file.sharedToColleagues;
                    break;
                default:
                    // trade_ref: into the archive (trade + 8) or back out of it
                    value = file.tradeType >= 9 ? file.tradeType - 8 : file.tradeType + 8;
                    break;
            }
            actions.add(FileActionModel.getInstance().setFileId(file.serverId).setPosition(position).setValue(value));
        }
        return actions;
    }
}
