package wc;

import java.util.concurrent.Callable;

import com.calmemex.android.api.agent.AgentModel;
import com.calmemex.android.api.initial.InitialAgentListResponseModel;
import com.calmemex.android.database.User;
import com.calmemex.android.dialog.activity.SyncWithServer;
import com.calmemex.android.enums.UserType;

/** SyncWithServer's background step for a page of agents; kind picks the job. */
public final class AgentSyncTask implements Callable<Object> {
    public final SyncWithServer host;
    public final Object response;
    public final int kind;

    public AgentSyncTask(SyncWithServer host, Object response, int kind) {
        this.host = host;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 1: {
                // stores the page's agents and keeps each one's local id by its server id (with the
                // account's own), which later pages link owners by
                User me = User.getCurrentUser().getRootUser();
                host.longIndex.put(me.serverId, me.id);
                java.util.List<AgentModel> list = ((InitialAgentListResponseModel) response).getList();
                for (AgentModel model : list) {
                    User agent = User.findByServerIdAndType(model.getAgent().getId(), UserType.AGENT);
                    if (agent != null) host.longIndex.put(agent.serverId, agent.id);
                }
                return list.size();
            }
            default:
                return 0;
        }
    }
}
