/*
 * Does for calmemex records what the shelf case does: each id in the reply's added list gets the
 * agent's id put into that record's access list once, and each id in the removed list has it taken
 * out. Ids with no stored record are skipped, and the reply itself is returned as the task's
 * result.
 */
package xc;

import com.calmemex.android.api.agent.AgentAccessResponseModel;
import com.calmemex.android.database.Calmemex;

import java.util.concurrent.Callable;

/** The calmemex lists the server granted the agent (or took back) get it in (or out of) their stored access list. */
public final class CalmemexAccessRequest implements Callable<Object> {
    public final AgentAccessResponseModel response;

    public CalmemexAccessRequest(AgentAccessResponseModel response) {
        this.response = response;
    }

    @Override
    public final Object call() {
        String agent = response.getAgentId();
        if (response.getAdded() != null)
            for (String id : response.getAdded()) {
                Calmemex calmemex = Calmemex.findByServerId(id);
                if (calmemex == null)
                    continue;
                // Granting an agent that is already listed stores the record unchanged, so the
                // list holds no duplicates.
                if (!calmemex.access.contains(agent))
                    calmemex.access.add(agent);
                calmemex.put();
            }
        if (response.getRemoved() != null)
            for (String id : response.getRemoved()) {
                Calmemex calmemex = Calmemex.findByServerId(id);
                if (calmemex == null)
                    continue;
                calmemex.access.remove(agent);
                calmemex.put();
            }
        return response;
    }
}
