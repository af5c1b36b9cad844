/*
 * Handles clicks by kind, and only kind 1 does anything: it saves the Agent screen's form. It
 * takes the agent being edited or a fresh AgentModel, sets its type and an access value built from
 * ten switches, and hands the model to the screen's controller to edit or create. For kind 1, host
 * must be an Agent, or the cast throws ClassCastException.
 */
package action;

import android.view.View;

import com.calmemex.android.activity.agent.Agent;
import com.calmemex.android.api.agent.AgentModel;
import com.calmemex.android.enums.AgentAccess;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class AppLockClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public AppLockClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 1: {
                // Agent's save: the type and the access switches make the agent, sent as a new
                // agent of the account shown, or as the edit of the agent given.
                Agent screen = (Agent) host;
                // In edit mode the screen's own agent is changed in place, so the edit keeps the
                // fields it already has; otherwise getInstance supplies the model to fill.
                AgentModel model = screen.editMode ? screen.agent : AgentModel.getInstance();
                model.setType(screen.agentType.getValue());
                // Each switch's getAccessValue result for its AgentAccess is joined with bitwise
                // OR into one int, so anything set by any one switch stays set in the final access
                // value.
                model.setAccess(Agent.getAccessValue(screen.addFileSwitch, AgentAccess.ADD)
                        | Agent.getAccessValue(screen.editFileSwitch, AgentAccess.EDIT)
                        | Agent.getAccessValue(screen.deleteFileSwitch, AgentAccess.DELETE)
                        | Agent.getAccessValue(screen.contactInfoSwitch, AgentAccess.SENSITIVE_INFO)
                        | Agent.getAccessValue(screen.phonebookSwitch, AgentAccess.PHONE_BOOK)
                        | Agent.getAccessValue(screen.windowsSwitch, AgentAccess.LOGIN_WITH_WINDOWS)
                        | Agent.getAccessValue(screen.androidSwitch, AgentAccess.LOGIN_WITH_ANDROID)
                        | Agent.getAccessValue(screen.iosSwitch, AgentAccess.LOGIN_WITH_IOS)
                        | Agent.getAccessValue(screen.deviceSwitch, AgentAccess.LOCK_DEVICE)
                        | Agent.getAccessValue(screen.advancedSearchSwitch, AgentAccess.ADVANCED_SEARCH));
                if (screen.editMode) {
                    screen.controller.editAgent(model);
                } else {
                    // Only a new agent gets the shown account and the active switch's state; an
                    // edit keeps the ones already on screen.agent.
                    model.setAgent(screen.account);
                    model.setActive(screen.activeSwitch.isChecked());
                    // The screen holds the new model before the create request goes out, so later
                    // steps see the created agent.
                    screen.agent = model;
                    screen.controller.createAgent(model);
                }
                break;
            }
            default:
                break;
        }
    }
}
