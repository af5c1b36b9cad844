/*
 * Request for transaction_pay_agent holding the agent ids to charge; with no SerializedName, Gson
 * sends the list under the field name agents.
 */
package com.calmemex.android.api.agent;

import com.calmemex.android.api.model.BaseRequestModel;

import java.util.List;

public class AgentChargeRequestModel extends BaseRequestModel {

    private List<String> agents;

    public static AgentChargeRequestModel getInstance() {
        return new AgentChargeRequestModel();
    }

    public AgentChargeRequestModel setAgents(List<String> agents) {
        this.agents = agents;
        return this;
    }
}
