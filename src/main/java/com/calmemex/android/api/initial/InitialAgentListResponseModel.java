/*
 * Reply to the paged initial agent request. getList runs toUserWithoutCheck on every agent for its
 * side effect and ignores any result, then returns the received list itself, or a new empty list
 * when none arrived.
 */
package com.calmemex.android.api.initial;

import com.calmemex.android.api.agent.AgentModel;
import com.calmemex.android.api.model.BaseResponseModel;

import java.util.ArrayList;
import java.util.List;

public class InitialAgentListResponseModel extends BaseResponseModel {
    private Content content;

    public List<AgentModel> getList() {
        if (content != null && content.list != null)
            for (AgentModel m : content.list)
                m.toUserWithoutCheck();

        return content != null && content.list != null ? content.list : new ArrayList<>();
    }

    public static class Content {
        private List<AgentModel> list;
    }
}
