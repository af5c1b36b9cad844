package common;

import com.calmemex.android.activity.agent.Agent;
import com.calmemex.android.enums.AgentType;
import com.calmemex.android.model.ToggleModel;

/** Toggle changes whose case is picked by kind; host is cast per case. */
public final class PinMenuListener implements ToggleModel.OnCheckedChangedListener {
    public final Object host;
    public final int kind;

    public PinMenuListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(boolean checked, ToggleModel toggleModel) {
        switch (kind) {
            case 2: {
                // Agent's type row: the checked type is the agent's, and the switches it may set follow.
                Agent screen = (Agent) host;
                if (!checked)
                    return;
                screen.selectAgentType(AgentType.getByValue(screen.toggles.indexOf(toggleModel)));
                screen.updateSwitchesClickable();
                break;
            }
            default:
                break;
        }
    }
}
