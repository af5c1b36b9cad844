/*
 * Applies a server's agent-access reply to the stored shelves as background work. For kind 0, each
 * shelf id in the added list gains the agent's id in its access list, and each id in the removed
 * list loses it. Every other kind does nothing and yields null.
 */
package xc;

import com.calmemex.android.api.agent.AgentAccessResponseModel;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.database.Shelves_;

import io.objectbox.query.QueryBuilder;
import md.BaseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Background work on an access reply, by kind: 0 = the shelves the server granted the agent (or
 * took back) get the agent in (or out of) their stored access list.
 */
public final class AgentAccessRequest implements Callable<Object> {
    public final AgentAccessResponseModel response;
    public final int kind;

    public AgentAccessRequest(AgentAccessResponseModel response, int kind) {
        this.response = response;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                String agent = response.getAgentId();
                if (response.getAdded() != null)
                    for (String id : response.getAdded()) {
                        // Matches serverId case-sensitively and takes only the first hit; ids with
                        // no stored shelf are skipped rather than failing the whole reply.
                        Shelves shelf = BaseEntity.query(Shelves.class)
                                .equal(Shelves_.serverId, id, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
                        if (shelf == null)
                            continue;
                        if (shelf.access == null)
                            shelf.access = new ArrayList<>();
                        // The contains check keeps the agent listed once, so a repeated grant such
                        // as added ["s1","s1"] still leaves one entry.
                        if (!shelf.access.contains(agent))
                            shelf.access.add(agent);
                        shelf.put();
                    }
                if (response.getRemoved() != null)
                    for (String id : response.getRemoved()) {
                        Shelves shelf = BaseEntity.query(Shelves.class)
                                .equal(Shelves_.serverId, id, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
                        // A shelf without an access list has nothing to take back, so it is not
                        // stored again.
                        if (shelf == null || shelf.access == null)
                            continue;
                        shelf.access.remove(agent);
                        shelf.put();
                    }
                return response;
            }
            default:
                return null;
        }
    }
}
