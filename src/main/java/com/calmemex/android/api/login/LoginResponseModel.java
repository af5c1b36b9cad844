/*
 * Reply to the email, mobile and verify checks: a code, a match flag, one account and the agent
 * links under the agent key, which getAccounts expands into a flat list.
 */
package com.calmemex.android.api.login;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.api.agent.AgentModel;

import com.google.gson.Gson;


import java.util.ArrayList;
import java.util.List;

public class LoginResponseModel {

    private AccountModel account;

    @SerializedName("agent")
    private List<AgentModel> agents;

    private String code;

    private boolean match;

    /**
     * Returns a new list: the account first, then one copy per agent with that agent's status,
     * type, date, access and user as parent. One account and two agents give three entries; with
     * no account the list is empty even when agents exist.
     */
    public List<AccountModel> getAccounts() {
        List<AccountModel> accounts = new ArrayList<>();

        if (this.account != null) {
            accounts.add(this.account);
        }

        if (this.account != null && this.agents != null && this.agents.size() > 0) {
            for (AgentModel agent : this.agents) {
                // Copy the account through JSON for each agent
                AccountModel target = new Gson().fromJson(new Gson().toJson(this.account), AccountModel.class);

                target.setStatus(agent.getStatus());
                target.setType(agent.getType());
                target.setDate(agent.getDate());
                target.setAccess(agent.getAccess());
                target.setParent(agent.getUser());
                accounts.add(target);
            }
        }

        return accounts;
    }

    public String getCode() {
        return this.code;
    }

    public boolean isMatch() {
        return this.match;
    }
}
