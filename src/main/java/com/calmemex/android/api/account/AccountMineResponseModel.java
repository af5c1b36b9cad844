/*
 * Reply to a multi-number lookup holding matched accounts, matched agents and a list of numbers
 * read from mobile_not_exists.
 */
package com.calmemex.android.api.account;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.agent.AgentModel;


import java.util.ArrayList;
import java.util.List;

public class AccountMineResponseModel {
    @SerializedName("account")
    private List<AccountModel> accounts;
    @SerializedName("agent")
    private List<AgentModel> agents;
    @SerializedName("mobile_not_exists")
    private List<String> mobileNotExists;

    /**
     * Builds a new list with the direct accounts first, then one entry per agent. Each agent entry
     * is the agent's nested account, with status, type, date, access, owning user and devices
     * copied onto it. Two accounts and three agents give five entries in that order, and null
     * lists add nothing.
     */
    public List<AccountModel> getAccounts() {
        List<AccountModel> list = new ArrayList<>();

        if (accounts != null) {
            list.addAll(accounts);
        }

        if (agents != null && agents.size() > 0) {
            for (AgentModel agent : agents) {
                AccountModel accountModel = agent.getAgent();
                // These setters change the nested account in place, so repeated calls rewrite the
                // same objects; each agent's getAgent() must be non-null.
                accountModel.setStatus(agent.getStatus());
                accountModel.setType(agent.getType());
                accountModel.setDate(agent.getDate());
                accountModel.setAccess(agent.getAccess());
                accountModel.setParent(agent.getUser());
                accountModel.setDevices(agent.getDevice());
                list.add(accountModel);
            }
        }
        return list;
    }

    public List<AgentModel> getAgents() {
        return agents;
    }

    public List<String> getMobileNotExists() {
        return mobileNotExists;
    }
}
