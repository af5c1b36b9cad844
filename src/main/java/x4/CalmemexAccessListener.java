/*
 * Turns a confirmed check list into a change of one agent's calmemex access on MyAgency. Items
 * checked but not current are granted, items current but unchecked are taken back, and unchanged
 * items go in neither list. Both lists go to the agent controller with the id of the agent at
 * index.
 */
package x4;

import com.calmemex.android.activity.agent.MyAgency;
import com.calmemex.android.api.agent.AgentModel;
import com.calmemex.android.model.CheckListModel;

import java.util.ArrayList;
import java.util.List;

import od.CheckListDialog;

/**
 * MyAgency's calmemex access of the agent at index: lists newly checked are granted, those no
 * longer checked taken back.
 */
public final class CalmemexAccessListener implements CheckListDialog.OnConfirmListener {
    public final MyAgency host;
    public final boolean edit;
    public final int index;

    public CalmemexAccessListener(MyAgency host, boolean edit, int index) {
        this.host = host;
        this.edit = edit;
        this.index = index;
    }

    @Override
    public final void onConfirm(CheckListDialog dialog) {
        List<String> add = new ArrayList<>();
        List<String> remove = new ArrayList<>();
        for (CheckListModel item : dialog.items) {
            if (item.isChecked() && !item.isCurrent())
                add.add(item.getId());
            if (!item.isChecked() && item.isCurrent())
                remove.add(item.getId());
        }
        // index must still name the same agent in host.agents when the dialog is confirmed, or
        // another agent's access would change.
        host.agentController.changeCalmemexAccess(add, remove, ((AgentModel) host.agents.get(index)).getAgentId());
    }
}
