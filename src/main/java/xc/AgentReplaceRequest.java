package xc;

import com.calmemex.android.api.agent.AgentModel;
import com.calmemex.android.api.agent.AgentModelSimple;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.UserType;

import java.util.concurrent.Callable;

/**
 * A removed or replaced agent, stored: its shelf access passes to the agent that takes its work
 * over, or is dropped when none does.
 */
public final class AgentReplaceRequest implements Callable<Object> {
    public final AgentModelSimple oldAgent;
    public final AgentModel newAgent;
    public final boolean edit;

    public AgentReplaceRequest(AgentModelSimple oldAgent, AgentModel newAgent, boolean edit) {
        this.oldAgent = oldAgent;
        this.newAgent = newAgent;
        this.edit = edit;
    }

    @Override
    public final Object call() {
        User oldUser = User.findByServerIdAndType(oldAgent.getAgentId(), UserType.AGENT);
        if (oldUser == null)
            return null;
        if (newAgent != null)
            Shelves.transferAccess(oldUser, newAgent.toUser(false));
        else
            Shelves.removeUserAccess(oldUser);
        return oldUser;
    }
}
