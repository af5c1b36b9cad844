/*
 * Reply to account_agent_list; getList returns the parsed agents unchanged.
 */
package com.calmemex.android.api.agent;

import java.util.List;

public class AgentListResponseModel {

    private List<AgentModel> list;
    public List<AgentModel> getList() {
        return list;
    }
}
