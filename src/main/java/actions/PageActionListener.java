package actions;

import android.view.View;

import com.calmemex.android.R;
import com.calmemex.android.activity.calmemex.CalmemexList;
import com.calmemex.android.api.calmemex.CalmemexManageRequestModel;
import com.calmemex.android.database.Calmemex;

import java.util.ArrayList;

/**
 * R8 lambda group: click listeners by kind; 1 is CalmemexCreate's save button (the list goes to
 * the server, "calmemex_create"); 2 is CalmemexList's save button: the lists checked
 * here join the shelf and those unchecked leave it, in one "shelf_calmemex" request.
 */
public final class PageActionListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public PageActionListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:
                // CalmemexCreate's save button
                ((com.calmemex.android.activity.calmemex.CalmemexCreate) host).createCalmemex();
                break;
            case 2: {
                CalmemexList list = (CalmemexList) host;
                ArrayList<CalmemexManageRequestModel.CalmemexToAdd> add = new ArrayList<>();
                ArrayList<String> remove = new ArrayList<>();
                for (Calmemex calmemex : (ArrayList<Calmemex>) list.allZoonckans) {
                    if (!calmemex.current && calmemex.checked && calmemex.serverId != null)
                        add.add(CalmemexManageRequestModel.CalmemexToAdd.getInstance().setId(calmemex.serverId));
                    if (calmemex.current && !calmemex.checked && calmemex.serverId != null)
                        remove.add(calmemex.serverId);
                }
                list.insertButton.setEnabled(false);
                list.insertButton.setText(R.string.saving_info);
                list.controller.manageShelvesZoonckans(CalmemexManageRequestModel.getInstance()
                        .setShelvesId(list.shelves.serverId)
                        .setZoonckansToAdd(add)
                        .setZoonckansToRemove(remove));
                break;
            }
            default:
                break;
        }
    }
}
