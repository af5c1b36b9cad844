/*
 * Turns a confirmed check-list dialog into a change of one agent's shelf access on MyAgency. Each
 * item's checked state is set against its current one: checked but not current goes to the add
 * list, current but unchecked goes to the remove list, and unchanged items go to neither. Both
 * lists then go to the agent controller with the id of the agent at index.
 */
package wc;

import com.calmemex.android.activity.agent.MyAgency;
import com.calmemex.android.api.agent.AgentModel;
import com.calmemex.android.model.CheckListModel;

import java.util.ArrayList;
import java.util.List;

import od.CheckListDialog;

/**
 * Check-list confirmations, by kind: 1 = MyAgency's shelf access of the agent at index: shelves
 * newly checked are granted, those no longer checked taken back.
 */
public final class ShelfAccessListener implements CheckListDialog.OnConfirmListener {
    public final MyAgency host;
    public final int index;
    public final int kind;

    public ShelfAccessListener(MyAgency host, int index, int kind) {
        this.host = host;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void onConfirm(CheckListDialog dialog) {
        // Only kind 1 has a job; other kinds return without sending a request.
        if (kind != 1)
            return;
        List<String> add = new ArrayList<>();
        List<String> remove = new ArrayList<>();
        for (CheckListModel item : dialog.items) {
            if (item.isChecked() && !item.isCurrent())
                add.add(item.getId());
            if (!item.isChecked() && item.isCurrent())
                remove.add(item.getId());
        }
        // index must still point at the same agent in host.agents when the dialog is confirmed.
        host.agentController.changeShelvesAccess(add, remove, ((AgentModel) host.agents.get(index)).getAgentId());
    }
}
